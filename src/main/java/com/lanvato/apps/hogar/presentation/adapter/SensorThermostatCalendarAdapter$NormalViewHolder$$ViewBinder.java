/*
 * Wires a schedule cell's two half-hour text views to its holder and routes taps on them to the
 * holder. bind stores each view and sets a click listener on it. unbind clears only the fields.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class SensorThermostatCalendarAdapter$NormalViewHolder$$ViewBinder<T extends SensorThermostatCalendarAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtHourBefore, "field 'txtHourBefore' and method 'onClickTxtFirst'");
    target.txtHourBefore = finder.castView(view, R.id.txtHourBefore, "field 'txtHourBefore'");
    // The debouncing listener ignores rapid repeat taps, so one tap opens one picker dialog; this
    // tap sends onClickTxtFirst, which marks the before half.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTxtFirst();
      }
    });
    view = finder.findRequiredView(source, R.id.txtHourAfter, "field 'txtHourAfter' and method 'onClickTxtHourAfter'");
    target.txtHourAfter = finder.castView(view, R.id.txtHourAfter, "field 'txtHourAfter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTxtHourAfter();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners set in bind stay on the views; only the field references are cleared.
    target.txtHourBefore = null;
    target.txtHourAfter = null;
  }
}
