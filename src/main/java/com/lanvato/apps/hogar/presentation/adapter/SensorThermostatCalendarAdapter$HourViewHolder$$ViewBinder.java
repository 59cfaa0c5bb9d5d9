/*
 * Wires an hour row's two text views to its holder. bind looks each up by id, casts it and stores
 * it. unbind clears both fields.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class SensorThermostatCalendarAdapter$HourViewHolder$$ViewBinder<T extends SensorThermostatCalendarAdapter.HourViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtHourBefore, "field 'txtHourBefore'");
    target.txtHourBefore = finder.castView(view, R.id.txtHourBefore, "field 'txtHourBefore'");
    view = finder.findRequiredView(source, R.id.txtHourAfter, "field 'txtHourAfter'");
    target.txtHourAfter = finder.castView(view, R.id.txtHourAfter, "field 'txtHourAfter'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the views be released while the holder object still exists.
    target.txtHourBefore = null;
    target.txtHourAfter = null;
  }
}
