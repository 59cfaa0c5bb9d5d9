/*
 * Connects a LastStatesAdapter EventItemViewHolder to its row view: bind finds the required
 * state_text and state_date views and stores them in stateText and stateDate, and unbind clears
 * both fields so the holder drops the row's views.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class LastStatesAdapter$EventItemViewHolder$$ViewBinder<T extends LastStatesAdapter.EventItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.state_text, "field 'stateText'");
    target.stateText = finder.castView(view, R.id.state_text, "field 'stateText'");
    view = finder.findRequiredView(source, R.id.state_date, "field 'stateDate'");
    target.stateDate = finder.castView(view, R.id.state_date, "field 'stateDate'");
  }

  @Override public void unbind(T target) {
    target.stateText = null;
    target.stateDate = null;
  }
}
