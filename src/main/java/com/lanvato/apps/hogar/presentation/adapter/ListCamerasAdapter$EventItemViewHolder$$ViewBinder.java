/*
 * Connects a ListCamerasAdapter EventItemViewHolder to a camera row: bind finds the required
 * icon_cam and cam_name views and stores them in iconCamera and titleCamera, and unbind clears
 * both fields so the holder no longer holds the row's views.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class ListCamerasAdapter$EventItemViewHolder$$ViewBinder<T extends ListCamerasAdapter.EventItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_cam, "field 'iconCamera'");
    target.iconCamera = finder.castView(view, R.id.icon_cam, "field 'iconCamera'");
    view = finder.findRequiredView(source, R.id.cam_name, "field 'titleCamera'");
    target.titleCamera = finder.castView(view, R.id.cam_name, "field 'titleCamera'");
  }

  @Override public void unbind(T target) {
    target.iconCamera = null;
    target.titleCamera = null;
  }
}
