/*
 * Binds the icon, status text, last-update text and actions wrapper of SensorOnlyStatus, casting
 * each found view to its field type, and nulls them on unbind. Any missing id makes bind throw
 * with the quoted field name.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class SensorView$SensorOnlyStatus$$ViewBinder<T extends SensorView.SensorOnlyStatus> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_sensor_item, "field 'iconSensorItem'");
    target.iconSensorItem = finder.castView(view, R.id.icon_sensor_item, "field 'iconSensorItem'");
    view = finder.findRequiredView(source, R.id.sensorActive, "field 'sensorActive'");
    target.sensorActive = finder.castView(view, R.id.sensorActive, "field 'sensorActive'");
    // The field is named lastUpdate but the layout id is lastUptade. The lookup goes by id, and
    // the string names the field for errors.
    view = finder.findRequiredView(source, R.id.lastUptade, "field 'lastUpdate'");
    target.lastUpdate = finder.castView(view, R.id.lastUptade, "field 'lastUpdate'");
    view = finder.findRequiredView(source, R.id.actionsWrapper, "field 'actionsWrapper'");
    target.actionsWrapper = finder.castView(view, R.id.actionsWrapper, "field 'actionsWrapper'");
  }

  @Override public void unbind(final T target) {
    target.iconSensorItem = null;
    target.sensorActive = null;
    target.lastUpdate = null;
    target.actionsWrapper = null;
  }
}
