/*
 * Wires the eight header and frame views of SensorView.Sensor to their ids in the card layout, and
 * clears them again. bind looks up each view in source and casts it to the field's declared type.
 * unbind nulls every field so the holder stops referencing the views. The quoted field names only
 * feed the error messages.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class SensorView$Sensor$$ViewBinder<T extends SensorView.Sensor> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field if the id is absent, so the inflated
    // layout must contain all eight ids.
    view = finder.findRequiredView(source, R.id.sensor_header, "field 'sensorHeader'");
    target.sensorHeader = finder.castView(view, R.id.sensor_header, "field 'sensorHeader'");
    view = finder.findRequiredView(source, R.id.warning_icon, "field 'warningIcon'");
    target.warningIcon = finder.castView(view, R.id.warning_icon, "field 'warningIcon'");
    view = finder.findRequiredView(source, R.id.sensor_container, "field 'sensorContainer'");
    target.sensorContainer = finder.castView(view, R.id.sensor_container, "field 'sensorContainer'");
    view = finder.findRequiredView(source, R.id.textViewNameSensor, "field 'textViewNameSensor'");
    target.textViewNameSensor = finder.castView(view, R.id.textViewNameSensor, "field 'textViewNameSensor'");
    view = finder.findRequiredView(source, R.id.angleTitleSensor, "field 'angleTitleSensor'");
    target.angleTitleSensor = finder.castView(view, R.id.angleTitleSensor, "field 'angleTitleSensor'");
    view = finder.findRequiredView(source, R.id.lineDownHeader, "field 'lineDownHeader'");
    // lineDownHeader is declared as a plain View, so the found view is stored without a cast.
    target.lineDownHeader = view;
    view = finder.findRequiredView(source, R.id.edit_alias, "field 'editAlias'");
    target.editAlias = finder.castView(view, R.id.edit_alias, "field 'editAlias'");
    view = finder.findRequiredView(source, R.id.sensor_template_container, "field 'sensorTemplateContainer'");
    target.sensorTemplateContainer = finder.castView(view, R.id.sensor_template_container, "field 'sensorTemplateContainer'");
  }

  @Override public void unbind(final T target) {
    target.sensorHeader = null;
    target.warningIcon = null;
    target.sensorContainer = null;
    target.textViewNameSensor = null;
    target.angleTitleSensor = null;
    target.lineDownHeader = null;
    target.editAlias = null;
    target.sensorTemplateContainer = null;
  }
}
