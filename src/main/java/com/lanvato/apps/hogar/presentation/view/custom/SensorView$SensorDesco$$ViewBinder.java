/*
 * Binds SensorDesco's status text and measures list to their ids in the inflated template, and
 * nulls both on unbind. A missing id, or a view of the wrong type, makes bind throw an exception
 * that names the field.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class SensorView$SensorDesco$$ViewBinder<T extends SensorView.SensorDesco> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sensorActive, "field 'sensorActive'");
    target.sensorActive = finder.castView(view, R.id.sensorActive, "field 'sensorActive'");
    view = finder.findRequiredView(source, R.id.measures_listview, "field 'measuresListview'");
    target.measuresListview = finder.castView(view, R.id.measures_listview, "field 'measuresListview'");
  }

  @Override public void unbind(final T target) {
    target.sensorActive = null;
    target.measuresListview = null;
  }
}
