/*
 * Fills a SensorSaiViewModel's four view fields, the battery icon and the status, last-time and
 * percent texts, from an item layout, and nulls them on unbind. Each required lookup throws an
 * exception naming the field when its id is missing. No listeners are attached.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class SensorSaiViewModel$$ViewBinder<T extends SensorSaiViewModel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageViewBattery, "field 'ivBattery'");
    target.ivBattery = finder.castView(view, R.id.imageViewBattery, "field 'ivBattery'");
    view = finder.findRequiredView(source, R.id.textViewStatus, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.textViewStatus, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.textViewLastTime, "field 'tvLastTime'");
    target.tvLastTime = finder.castView(view, R.id.textViewLastTime, "field 'tvLastTime'");
    view = finder.findRequiredView(source, R.id.textViewPercent, "field 'tvPercent'");
    target.tvPercent = finder.castView(view, R.id.textViewPercent, "field 'tvPercent'");
  }

  @Override public void unbind(T target) {
    target.ivBattery = null;
    target.tvStatus = null;
    target.tvLastTime = null;
    target.tvPercent = null;
  }
}
