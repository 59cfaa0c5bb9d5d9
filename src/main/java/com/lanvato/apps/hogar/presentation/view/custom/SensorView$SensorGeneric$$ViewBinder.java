/*
 * Binds the five views of SensorGeneric from the inflated template, casting each to its field
 * type, and nulls them on unbind. The views are the icon, status, last update, measures list and
 * actions wrapper. Each lookup is required, so the template must hold all five ids.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class SensorView$SensorGeneric$$ViewBinder<T extends SensorView.SensorGeneric> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_sensor_item, "field 'iconSensorItem'");
    target.iconSensorItem = finder.castView(view, R.id.icon_sensor_item, "field 'iconSensorItem'");
    view = finder.findRequiredView(source, R.id.sensorActive, "field 'sensorActive'");
    target.sensorActive = finder.castView(view, R.id.sensorActive, "field 'sensorActive'");
    // Both the id and the field are spelled lastUptade here; the quoted string only labels the
    // error.
    view = finder.findRequiredView(source, R.id.lastUptade, "field 'lastUptade'");
    target.lastUptade = finder.castView(view, R.id.lastUptade, "field 'lastUptade'");
    view = finder.findRequiredView(source, R.id.measures_listview, "field 'measuresListview'");
    target.measuresListview = finder.castView(view, R.id.measures_listview, "field 'measuresListview'");
    view = finder.findRequiredView(source, R.id.actionsWrapper, "field 'actionsWrapper'");
    target.actionsWrapper = finder.castView(view, R.id.actionsWrapper, "field 'actionsWrapper'");
  }

  /**
   * Clears each field that bind set, so the holder no longer keeps the views.
   */
  @Override public void unbind(final T target) {
    target.iconSensorItem = null;
    target.sensorActive = null;
    target.lastUptade = null;
    target.measuresListview = null;
    target.actionsWrapper = null;
  }
}
