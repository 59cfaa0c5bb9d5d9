/*
 * Binds the map view field of a MapLocationViewModel and attaches a debounced click on the history
 * text that calls showTimeLine. unbind clears only the map field, since the clicked view is not
 * stored.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class MapLocationViewModel$$ViewBinder<T extends MapLocationViewModel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mapView, "field 'mvDevices'");
    target.mvDevices = finder.castView(view, R.id.mapView, "field 'mvDevices'");
    // Looked up only to attach the listener; the lookup throws if the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.txtshowhistorico, "method 'showTimeLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showTimeLine();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mvDevices = null;
  }
}
