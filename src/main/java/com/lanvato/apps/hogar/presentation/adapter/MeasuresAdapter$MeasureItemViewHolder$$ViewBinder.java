/*
 * Connects a measure row holder to its layout. bind finds the icon and value text views by id,
 * failing if either is absent, and assigns them to the holder's fields. unbind sets both fields to
 * null, so the holder releases the views.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class MeasuresAdapter$MeasureItemViewHolder$$ViewBinder<T extends MeasuresAdapter.MeasureItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_measure, "field 'iconMeasure'");
    target.iconMeasure = finder.castView(view, R.id.icon_measure, "field 'iconMeasure'");
    view = finder.findRequiredView(source, R.id.value_measure, "field 'valueMeasure'");
    target.valueMeasure = finder.castView(view, R.id.value_measure, "field 'valueMeasure'");
  }

  @Override
  public void unbind(T target) {
    target.iconMeasure = null;
    target.valueMeasure = null;
  }
}
