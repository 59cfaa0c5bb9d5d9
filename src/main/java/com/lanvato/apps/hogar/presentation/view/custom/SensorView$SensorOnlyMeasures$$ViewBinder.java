/*
 * Binds the four views of SensorOnlyMeasures from the only-measures template and nulls them on
 * unbind. Each lookup is required, and each view is cast to the field's type. A layout that lacks
 * an id, or holds the wrong widget under it, makes bind throw an exception naming the field.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class SensorView$SensorOnlyMeasures$$ViewBinder<T extends SensorView.SensorOnlyMeasures> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sensorActive, "field 'sensorActive'");
    target.sensorActive = finder.castView(view, R.id.sensorActive, "field 'sensorActive'");
    view = finder.findRequiredView(source, R.id.measures_listview, "field 'measuresListview'");
    target.measuresListview = finder.castView(view, R.id.measures_listview, "field 'measuresListview'");
    // container_measures is required too, so the template must define it like the other three ids.
    view = finder.findRequiredView(source, R.id.container_measures, "field 'containerMeasures'");
    target.containerMeasures = finder.castView(view, R.id.container_measures, "field 'containerMeasures'");
    view = finder.findRequiredView(source, R.id.actionsWrapper, "field 'actionsWrapper'");
    target.actionsWrapper = finder.castView(view, R.id.actionsWrapper, "field 'actionsWrapper'");
  }

  @Override public void unbind(final T target) {
    target.sensorActive = null;
    target.measuresListview = null;
    target.containerMeasures = null;
    target.actionsWrapper = null;
  }
}
