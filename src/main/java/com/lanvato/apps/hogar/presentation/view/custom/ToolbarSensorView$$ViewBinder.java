/*
 * Binds the three ToolbarSensorView controls by id and attaches their listeners. A spinner
 * selection calls spinnerItemSelected with the chosen position. Clicks on the calendar and export
 * images call onClickCalendar and onClickExport through debounced click listeners. unbind clears
 * the three fields.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class ToolbarSensorView$$ViewBinder<T extends ToolbarSensorView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinnerRangeGranularity, "field 'spinnerRangeGranularity' and method 'spinnerItemSelected'");
    target.spinnerRangeGranularity = finder.castView(view, R.id.spinnerRangeGranularity, "field 'spinnerRangeGranularity'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {

        target.spinnerItemSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.btnCalendar, "field 'btnCalendar' and method 'onClickCalendar'");
    target.btnCalendar = finder.castView(view, R.id.btnCalendar, "field 'btnCalendar'");
    // The debouncing listener drops rapid repeat clicks, so one tap does not open several date
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickCalendar();
      }
    });
    view = finder.findRequiredView(source, R.id.btnExport, "field 'btnExport' and method 'onClickExport'");
    target.btnExport = finder.castView(view, R.id.btnExport, "field 'btnExport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickExport();
      }
    });
  }

  /**
   * Only the field references are cleared. The listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.spinnerRangeGranularity = null;
    target.btnCalendar = null;
    target.btnExport = null;
  }
}
