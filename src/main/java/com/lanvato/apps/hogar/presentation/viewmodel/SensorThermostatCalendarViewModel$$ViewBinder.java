/*
 * Looks up the four views of a calendar item by resource id, casts each to its field's declared
 * type and stores it on the target holder. unbind sets the same four fields back to null. The
 * holder calls bind from its constructor, and its listener methods read these fields without null
 * checks, so binding has to finish before any of them runs.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class SensorThermostatCalendarViewModel$$ViewBinder<T extends com.lanvato.apps.hogar.presentation.viewmodel.SensorThermostatCalendarViewModel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the id is missing from the
    // layout, so a layout without any one of these ids fails the whole bind.
    view = finder.findRequiredView(source, R.id.rv_calendar, "field 'rvCalendar'");
    target.rvCalendar = (RecyclerView) finder.castView(view, R.id.rv_calendar, "field 'rvCalendar'");
    view = finder.findRequiredView(source, R.id.loadintText, "field 'loadintText'");
    // loadintText is declared as a plain View, so it is stored without a cast.
    target.loadintText = view;
    view = finder.findRequiredView(source, R.id.txtError, "field 'txtError'");
    target.txtError = (TextView) finder.castView(view, R.id.txtError, "field 'txtError'");
    view = finder.findRequiredView(source, R.id.pbloading, "field 'pbloading'");
    target.pbloading = (ProgressBar) finder.castView(view, R.id.pbloading, "field 'pbloading'");
  }

  @Override public void unbind(T target) {
    target.rvCalendar = null;
    target.loadintText = null;
    target.txtError = null;
    target.pbloading = null;
  }
}
