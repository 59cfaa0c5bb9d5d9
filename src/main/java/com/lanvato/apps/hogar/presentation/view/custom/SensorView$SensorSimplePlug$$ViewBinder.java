/*
 * Binds the five views of SensorSimplePlug, the plug template without a measures list, and nulls
 * them on unbind. Each id is required and cast to the field's type; a missing or mismatched view
 * makes bind throw, with the quoted field name in the message.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class SensorView$SensorSimplePlug$$ViewBinder<T extends SensorView.SensorSimplePlug> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_sensor_item, "field 'iconSensorItem'");
    target.iconSensorItem = finder.castView(view, R.id.icon_sensor_item, "field 'iconSensorItem'");
    view = finder.findRequiredView(source, R.id.sensorActive, "field 'sensorActive'");
    target.sensorActive = finder.castView(view, R.id.sensorActive, "field 'sensorActive'");
    view = finder.findRequiredView(source, R.id.lastUptade, "field 'lastUptade'");
    target.lastUptade = finder.castView(view, R.id.lastUptade, "field 'lastUptade'");
    view = finder.findRequiredView(source, R.id.switchPlug, "field 'switchPlug'");
    target.switchPlug = finder.castView(view, R.id.switchPlug, "field 'switchPlug'");
    view = finder.findRequiredView(source, R.id.actionsWrapper, "field 'actionsWrapper'");
    target.actionsWrapper = finder.castView(view, R.id.actionsWrapper, "field 'actionsWrapper'");
  }

  /**
   * unbind clears exactly the fields that bind set, so adding a bound field means adding it in
   * both methods.
   */
  @Override public void unbind(final T target) {
    target.iconSensorItem = null;
    target.sensorActive = null;
    target.lastUptade = null;
    target.switchPlug = null;
    target.actionsWrapper = null;
  }
}
