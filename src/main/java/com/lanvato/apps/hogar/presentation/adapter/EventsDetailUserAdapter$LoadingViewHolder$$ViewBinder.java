/*
 * Binds the progress bar of the loading row onto a LoadingViewHolder and nulls it on unbind.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class EventsDetailUserAdapter$LoadingViewHolder$$ViewBinder<T extends EventsDetailUserAdapter.LoadingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar1, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar1, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
  }
}
