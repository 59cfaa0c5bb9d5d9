/*
 * Binds SensorLocalnet's icon text, connected-devices label and measures list to their ids, and
 * nulls all three on unbind. bind throws with the field name if an id is missing or holds the
 * wrong widget type.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class SensorView$SensorLocalnet$$ViewBinder<T extends SensorView.SensorLocalnet> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_sensor_item, "field 'iconSensorItem'");
    target.iconSensorItem = finder.castView(view, R.id.icon_sensor_item, "field 'iconSensorItem'");
    // In SensorView this view holds the fixed label, while the host count itself is written to
    // iconSensorItem.
    view = finder.findRequiredView(source, R.id.devices_conected, "field 'devicesConected'");
    target.devicesConected = finder.castView(view, R.id.devices_conected, "field 'devicesConected'");
    view = finder.findRequiredView(source, R.id.measures_listview, "field 'measuresListview'");
    target.measuresListview = finder.castView(view, R.id.measures_listview, "field 'measuresListview'");
  }

  @Override public void unbind(final T target) {
    target.iconSensorItem = null;
    target.devicesConected = null;
    target.measuresListview = null;
  }
}
