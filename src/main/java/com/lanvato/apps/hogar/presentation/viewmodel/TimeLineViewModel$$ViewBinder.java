/*
 * Connects a TimeLineViewModel to its layout. bind looks up each required view by id, casts it
 * into the matching field, and puts a debounced click handler on the show-timeline button. unbind
 * clears the same five fields.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class TimeLineViewModel$$ViewBinder<T extends com.lanvato.apps.hogar.presentation.viewmodel.TimeLineViewModel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails at once if the id is missing from the layout. The
    // quoted text only labels the field in that error.
    view = finder.findRequiredView(source, R.id.rvOptions, "field 'rvOptions'");
    target.rvOptions = finder.castView(view, R.id.rvOptions, "field 'rvOptions'");
    // The lvTimeline field is filled from the rvTimeline id. The label names the field, not the
    // id.
    view = finder.findRequiredView(source, R.id.rvTimeline, "field 'lvTimeline'");
    target.lvTimeline = finder.castView(view, R.id.rvTimeline, "field 'lvTimeline'");
    view = finder.findRequiredView(source, R.id.txtError, "field 'txtError'");
    target.txtError = finder.castView(view, R.id.txtError, "field 'txtError'");
    // This one lookup serves two uses: the view is stored in the field and also receives the click
    // listener.
    view = finder.findRequiredView(source, R.id.btnShowtimeLine, "field 'btnShowtimeLine' and method 'onclickShowTimeLineComple'");
    target.btnShowtimeLine = finder.castView(view, R.id.btnShowtimeLine, "field 'btnShowtimeLine'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive right after one it has
    // just handled, so rapid taps run onclickShowTimeLineComple once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onclickShowTimeLineComple();
      }
    });
    view = finder.findRequiredView(source, R.id.pbloading, "field 'progressLoading'");
    target.progressLoading = finder.castView(view, R.id.pbloading, "field 'progressLoading'");
  }

  /**
   * Clears only the fields that bind set. The click listener stays attached to the button view
   * itself.
   */
  @Override public void unbind(T target) {
    target.rvOptions = null;
    target.lvTimeline = null;
    target.txtError = null;
    target.btnShowtimeLine = null;
    target.progressLoading = null;
  }
}
