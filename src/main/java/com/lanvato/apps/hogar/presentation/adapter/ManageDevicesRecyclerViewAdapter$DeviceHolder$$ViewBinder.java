/*
 * Connects the fields of a ManageDevicesRecyclerViewAdapter.DeviceHolder to the views of a device
 * row, and releases them. bind finds each id in the source view, casts it to the field's type and
 * stores it. It also gives the outer item container a click handler that calls the holder's
 * onclikItem. unbind sets the seven fields back to null, and the holder's constructor runs bind,
 * so the fields are set before the adapter binds data.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class ManageDevicesRecyclerViewAdapter$DeviceHolder$$ViewBinder<T extends com.lanvato.apps.hogar.presentation.adapter.ManageDevicesRecyclerViewAdapter.DeviceHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_alias, "field 'tvAlias'");
    target.tvAlias = finder.castView(view, R.id.tv_alias, "field 'tvAlias'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.tv_battery_status, "field 'tvBatteryStatus'");
    target.tvBatteryStatus = finder.castView(view, R.id.tv_battery_status, "field 'tvBatteryStatus'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.iv_battery_status, "field 'ivBatteryStatus'");
    target.ivBatteryStatus = finder.castView(view, R.id.iv_battery_status, "field 'ivBatteryStatus'");
    view = finder.findRequiredView(source, R.id.container_item_device, "field 'itemContainer' and method 'onclikItem'");
    target.itemContainer = finder.castView(view, R.id.container_item_device, "field 'itemContainer'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap reaches onclikItem only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclikItem();
      }
    });
    view = finder.findRequiredView(source, R.id.inner_container_item_device, "field 'innerItemContainer'");
    target.innerItemContainer = finder.castView(view, R.id.inner_container_item_device, "field 'innerItemContainer'");
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the container view.
   */
  @Override public void unbind(T target) {
    target.tvAlias = null;
    target.tvInfo = null;
    target.tvBatteryStatus = null;
    target.ivAvatar = null;
    target.ivBatteryStatus = null;
    target.itemContainer = null;
    target.innerItemContainer = null;
  }
}
