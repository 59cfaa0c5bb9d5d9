/*
 * Wires the fragment's layout into PagerDayEditModes. bind looks up each required view in the
 * inflated layout and stores the four section containers and four header TextViews in the
 * fragment's fields. It also attaches a click listener to each of the four header buttons, which
 * forwards to the matching showModes method. unbind releases the stored views afterwards. bind
 * must run before any of those fields are read, so the fragment calls ButterKnife.bind right after
 * inflating its layout.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class PagerDayEditModes$$ViewBinder<T extends PagerDayEditModes> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted description when the id is absent
    // from source. A layout missing any of these ids therefore stops binding instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.itemsNight, "field 'itemsNight'");
    target.itemsNight = view;
    view = finder.findRequiredView(source, R.id.itemsMorning, "field 'itemsMorning'");
    target.itemsMorning = view;
    view = finder.findRequiredView(source, R.id.itemsMidDay, "field 'itemsMidDay'");
    target.itemsMidDay = view;
    view = finder.findRequiredView(source, R.id.itemsAfternoon, "field 'itemsAfternoon'");
    target.itemsAfternoon = view;
    view = finder.findRequiredView(source, R.id.showConfigurationNight, "field 'showConfigurationNight'");
    // castView converts the found view to the field's TextView type and reports the same
    // description if the view is of another type.
    target.showConfigurationNight = finder.castView(view, R.id.showConfigurationNight, "field 'showConfigurationNight'");
    view = finder.findRequiredView(source, R.id.showConfiguratioMorning, "field 'showConfiguratioMorning'");
    target.showConfiguratioMorning = finder.castView(view, R.id.showConfiguratioMorning, "field 'showConfiguratioMorning'");
    view = finder.findRequiredView(source, R.id.showConfiguratioMidDay, "field 'showConfiguratioMidDay'");
    target.showConfiguratioMidDay = finder.castView(view, R.id.showConfiguratioMidDay, "field 'showConfiguratioMidDay'");
    view = finder.findRequiredView(source, R.id.showConfiguratioAfternoon, "field 'showConfiguratioAfternoon'");
    target.showConfiguratioAfternoon = finder.castView(view, R.id.showConfiguratioAfternoon, "field 'showConfiguratioAfternoon'");
    view = finder.findRequiredView(source, R.id.buttonConfigurationNight, "method 'showModesNight'");
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap cannot toggle the section twice; the clicked view is passed through
    // unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showModesNight(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buttonConfigurationMorning, "method 'showModesMorning'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showModesMorning(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buttonConfigurationMidDay, "method 'showModesMidDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showModesMidDay(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buttonConfigurationAfternoon, "method 'showModesAfternoon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showModesAfternoon(p0);
      }
    });
  }

  /**
   * Nulls only the eight view fields; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.itemsNight = null;
    target.itemsMorning = null;
    target.itemsMidDay = null;
    target.itemsAfternoon = null;
    target.showConfigurationNight = null;
    target.showConfiguratioMorning = null;
    target.showConfiguratioMidDay = null;
    target.showConfiguratioAfternoon = null;
  }
}
