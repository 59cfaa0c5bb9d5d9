/*
 * Connects a HomeAdapter VHSensor holder to its item view: bind finds the required sensor view and
 * stores it in sensorView, and unbind sets that field back to null.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class HomeAdapter$VHSensor$$ViewBinder<T extends HomeAdapter.VHSensor> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sensor, "field 'sensorView'");
    target.sensorView = finder.castView(view, R.id.sensor, "field 'sensorView'");
  }

  @Override public void unbind(T target) {
    target.sensorView = null;
  }
}
