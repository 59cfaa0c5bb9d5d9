/*
 * Binds the views of a DetailUserEventsViewModel holder. It looks up three required views by id,
 * casts them into the holder's fields, and attaches a debounced click listener to the tv_ver_todos
 * view that calls clickVerTodos. unbind clears the three fields but leaves the listener on the
 * view.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class DetailUserEventsViewModel$$ViewBinder<T extends com.lanvato.apps.hogar.presentation.viewmodel.DetailUserEventsViewModel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the inflated layout; the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.rvHubsRules, "field 'rvHubsRules'");
    target.rvHubsRules = finder.castView(view, R.id.rvHubsRules, "field 'rvHubsRules'");
    view = finder.findRequiredView(source, R.id.pbloading, "field 'progressBarLoading'");
    target.progressBarLoading = finder.castView(view, R.id.pbloading, "field 'progressBarLoading'");
    view = finder.findRequiredView(source, R.id.txtError, "field 'txtError'");
    target.txtError = finder.castView(view, R.id.txtError, "field 'txtError'");
    view = finder.findRequiredView(source, R.id.tv_ver_todos, "method 'clickVerTodos'");
    // DebouncingOnClickListener ignores further clicks that come in before the first one has been
    // handled, so clickVerTodos is not run twice for a rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clickVerTodos();
      }
    });
  }

  /**
   * Only the three fields are set to null; the click listener set in bind stays attached.
   */
  @Override public void unbind(T target) {
    target.rvHubsRules = null;
    target.progressBarLoading = null;
    target.txtError = null;
  }
}
