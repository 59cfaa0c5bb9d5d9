/*
 * Connects the three text fields of a measure row holder to their views. bind looks up each id in
 * the source and casts the view into the matching field, failing if a view is missing. unbind sets
 * the same fields to null so the holder no longer references the row's views.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class MeasuresDetailAdapter$MeasureItemViewHolder$$ViewBinder<T extends MeasuresDetailAdapter.MeasureItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textValue, "field 'textValue'");
    target.textValue = finder.castView(view, R.id.textValue, "field 'textValue'");
    view = finder.findRequiredView(source, R.id.textDate, "field 'textDate'");
    target.textDate = finder.castView(view, R.id.textDate, "field 'textDate'");
    view = finder.findRequiredView(source, R.id.textDateHour, "field 'textDateHour'");
    target.textDateHour = finder.castView(view, R.id.textDateHour, "field 'textDateHour'");
  }

  @Override
  public void unbind(T target) {
    target.textValue = null;
    target.textDate = null;
    target.textDateHour = null;
  }
}
