/*
 * Binds TimelineFragment's calendar button, timeline list and error text by id. It routes clicks
 * on the calendar, previous-day and next-day buttons to showCalendar, getPreviousDay and
 * getNextDay. Each view must exist in the layout, since findRequiredView fails otherwise. Each
 * click goes through ButterKnife's DebouncingOnClickListener, which ignores repeated clicks before
 * the first is handled.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class TimelineFragment$$ViewBinder<T extends TimelineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The calendar button is both a field and a click target, so its description names both for
    // failure messages.
    view = finder.findRequiredView(source, R.id.bt_timeline_calendar, "field 'btnCalendar' and method 'showCalendar'");
    target.btnCalendar = finder.castView(view, R.id.bt_timeline_calendar, "field 'btnCalendar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showCalendar();
      }
    });
    view = finder.findRequiredView(source, R.id.rv_timeline, "field 'rvTimeline'");
    target.rvTimeline = finder.castView(view, R.id.rv_timeline, "field 'rvTimeline'");
    view = finder.findRequiredView(source, R.id.textView5, "field 'viewTxtError'");
    target.viewTxtError = finder.castView(view, R.id.textView5, "field 'viewTxtError'");
    view = finder.findRequiredView(source, R.id.bt_timeline_prev_day, "method 'getPreviousDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.getPreviousDay();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_timeline_next_day, "method 'getNextDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.getNextDay();
      }
    });
  }

  /**
   * Only the three fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.btnCalendar = null;
    target.rvTimeline = null;
    target.viewTxtError = null;
  }
}
