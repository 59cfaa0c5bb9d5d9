/*
 * Binds DeviceDetailFragment's view fields to the views of a layout and releases them again. bind
 * looks up each id in source, casts the view to the field's declared type and assigns it. The wifi
 * label also gets a click handler that calls showFullSSID. unbind clears the same eleven fields.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class DeviceDetailFragment$$ViewBinder<T extends DeviceDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_alias, "field 'tvAlias'");
    target.tvAlias = finder.castView(view, R.id.tv_alias, "field 'tvAlias'");
    view = finder.findRequiredView(source, R.id.tv_model, "field 'tvModel'");
    target.tvModel = finder.castView(view, R.id.tv_model, "field 'tvModel'");
    // One lookup serves both the field and the click method, which is why the description string
    // names both.
    view = finder.findRequiredView(source, R.id.tv_wifi_info, "field 'tvWifi' and method 'showFullSSID'");
    target.tvWifi = finder.castView(view, R.id.tv_wifi_info, "field 'tvWifi'");
    // The debouncing listener drops a click that arrives before it has re-enabled itself after the
    // previous one, so a fast double tap runs showFullSSID once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFullSSID();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.tv_battery, "field 'tvBattery'");
    target.tvBattery = finder.castView(view, R.id.tv_battery, "field 'tvBattery'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.ic_battery, "field 'icBattery'");
    target.icBattery = finder.castView(view, R.id.ic_battery, "field 'icBattery'");
    // relativeDevices must be a RecyclerView in the layout, because castView casts to the field's
    // type.
    view = finder.findRequiredView(source, R.id.relativeDevices, "field 'mRecyclerDevicesDetail'");
    target.mRecyclerDevicesDetail = finder.castView(view, R.id.relativeDevices, "field 'mRecyclerDevicesDetail'");
    view = finder.findRequiredView(source, R.id.progressLoadingData, "field 'progressLoadingData'");
    target.progressLoadingData = finder.castView(view, R.id.progressLoadingData, "field 'progressLoadingData'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the fragment's references to the torn-down views.
    target.ivAvatar = null;
    target.tvAlias = null;
    target.tvModel = null;
    target.tvWifi = null;
    target.tvAddress = null;
    target.tvCity = null;
    target.tvBattery = null;
    target.tvLocation = null;
    target.icBattery = null;
    target.mRecyclerDevicesDetail = null;
    target.progressLoadingData = null;
  }
}
