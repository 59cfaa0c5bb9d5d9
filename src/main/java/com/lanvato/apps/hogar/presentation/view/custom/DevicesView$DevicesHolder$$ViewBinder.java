/*
 * Connects each view field of DevicesHolder to the view with the matching id in an inflated
 * layout, and routes clicks on four of those views to holder methods. DevicesHolder's constructor
 * triggers bind through ButterKnife.bind, so the fields are filled before the holder uses them.
 * unbind later clears the same thirteen fields. Each lookup passes a description naming the field,
 * so that a failed lookup reports which field it was for.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class DevicesView$DevicesHolder$$ViewBinder<T extends DevicesView.DevicesHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * source is the root view handed to ButterKnife.bind, and the finder searches it for each id.
   * Every lookup here is required: a layout missing one of these ids, or holding a view of another
   * type under it, stops binding with an exception instead of leaving a null field.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mv_devices, "field 'mvDevices'");
    target.mvDevices = (CustomMapView) finder.castView(view, R.id.mv_devices, "field 'mvDevices'");
    view = finder.findRequiredView(source, R.id.layout_loading_map, "field 'viewLoadingMap'");
    target.viewLoadingMap = (LinearLayout) finder.castView(view, R.id.layout_loading_map, "field 'viewLoadingMap'");
    view = finder.findRequiredView(source, R.id.devices_card_title, "field 'tvCardTitle'");
    target.tvCardTitle = (TextView) finder.castView(view, R.id.devices_card_title, "field 'tvCardTitle'");
    view = finder.findRequiredView(source, R.id.list_records, "field 'rvDevices'");
    target.rvDevices = (RecyclerView) finder.castView(view, R.id.list_records, "field 'rvDevices'");
    view = finder.findRequiredView(source, R.id.layoutLoading, "field 'progressBarLoadDevices'");
    target.progressBarLoadDevices = (RelativeLayout) finder.castView(view, R.id.layoutLoading, "field 'progressBarLoadDevices'");
    view = finder.findRequiredView(source, R.id.containerRecords, "field 'containerDevices'");
    target.containerDevices = (RelativeLayout) finder.castView(view, R.id.containerRecords, "field 'containerDevices'");
    view = finder.findRequiredView(source, R.id.cardViewDevices, "field 'cardViewDevices'");
    target.cardViewDevices = (CardView) finder.castView(view, R.id.cardViewDevices, "field 'cardViewDevices'");
    view = finder.findRequiredView(source, R.id.textViewNoDevices, "field 'textNoDevices'");
    target.textNoDevices = (TextView) finder.castView(view, R.id.textViewNoDevices, "field 'textNoDevices'");
    view = finder.findRequiredView(source, R.id.containerRecordsMap, "field 'containerMap'");
    target.containerMap = (LinearLayout) finder.castView(view, R.id.containerRecordsMap, "field 'containerMap'");
    // For the four clickable views the found view is both stored and given a listener, so the
    // description names the field and the method together.
    view = finder.findRequiredView(source, R.id.manage_devices, "field 'tvManageDevices' and method 'manageDevices'");
    target.tvManageDevices = (TextView) finder.castView(view, R.id.manage_devices, "field 'tvManageDevices'");
    // The debouncing listener drops a click that follows right after another, so a quick double
    // tap calls manageDevices once; the clicked view is passed through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageDevices(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_enviar_alerta, "field 'btEnviarAlerta' and method 'enviarAlerta'");
    target.btEnviarAlerta = (Button) finder.castView(view, R.id.bt_enviar_alerta, "field 'btEnviarAlerta'");
    // enviarAlerta takes no argument, so the clicked view is dropped here; each accepted tap flips
    // the holder's start/cancel state once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enviarAlerta();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_toggle_map, "field 'btToggleMap' and method 'toggleMap'");
    target.btToggleMap = (Button) finder.castView(view, R.id.bt_toggle_map, "field 'btToggleMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleMap();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_toggle_list, "field 'btToggleList' and method 'toggleList'");
    target.btToggleList = (Button) finder.castView(view, R.id.bt_toggle_list, "field 'btToggleList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleList();
      }
    });
  }

  /**
   * Nulls the same fields bind filled so the holder no longer references the views; the click
   * listeners attached in bind stay on the views and still point at the holder.
   */
  public void unbind(T target) {
    target.mvDevices = null;
    target.viewLoadingMap = null;
    target.tvCardTitle = null;
    target.rvDevices = null;
    target.progressBarLoadDevices = null;
    target.containerDevices = null;
    target.cardViewDevices = null;
    target.textNoDevices = null;
    target.containerMap = null;
    target.tvManageDevices = null;
    target.btEnviarAlerta = null;
    target.btToggleMap = null;
    target.btToggleList = null;
  }
}
