/*
 * Wires a day cell's views to its holder. bind finds the calendar text view and the layout by id
 * in the source, casts each to the field's type and stores it. unbind clears both fields so the
 * holder no longer refers to the views.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class SensorThermostatCalendarAdapter$DayViewHolder$$ViewBinder<T extends SensorThermostatCalendarAdapter.DayViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.textViewElementCalendar, "field 'textViewElementCalendar'");
    target.textViewElementCalendar = finder.castView(view, R.id.textViewElementCalendar, "field 'textViewElementCalendar'");
    view = finder.findRequiredView(source, R.id.constraintLayout, "field 'constraintLayout'");
    target.constraintLayout = finder.castView(view, R.id.constraintLayout, "field 'constraintLayout'");
  }

  @Override
  public void unbind(T target) {
    target.textViewElementCalendar = null;
    target.constraintLayout = null;
  }
}
