/*
 * Binds the five views of a recording row to the fields of its view holder, and clears them again
 * on unbind. bind looks up each view by its resource id within the source, casts it to the field's
 * type and stores it. unbind sets the same five fields back to null, so the holder's views can
 * only be used between a bind and the next unbind.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class RecordsAdapter$EventItemViewHolder$$ViewBinder<T extends RecordsAdapter.EventItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required. If an id is missing, the bind stops with an error that uses the
    // quoted description to name the field, so the row layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.event_item_icon_image, "field 'eventItemIconImage'");
    target.eventItemIconImage = finder.castView(view, R.id.event_item_icon_image, "field 'eventItemIconImage'");
    view = finder.findRequiredView(source, R.id.event_item_text, "field 'eventItemText'");
    target.eventItemText = finder.castView(view, R.id.event_item_text, "field 'eventItemText'");
    view = finder.findRequiredView(source, R.id.textViewDuration, "field 'textViewDuration'");
    target.textViewDuration = finder.castView(view, R.id.textViewDuration, "field 'textViewDuration'");
    view = finder.findRequiredView(source, R.id.textViewItemIcon, "field 'textViewItemIcon'");
    target.textViewItemIcon = finder.castView(view, R.id.textViewItemIcon, "field 'textViewItemIcon'");
    view = finder.findRequiredView(source, R.id.textViewDurationIcon, "field 'textViewDurationIcon'");
    target.textViewDurationIcon = finder.castView(view, R.id.textViewDurationIcon, "field 'textViewDurationIcon'");
  }

  @Override public void unbind(T target) {
    target.eventItemIconImage = null;
    target.eventItemText = null;
    target.textViewDuration = null;
    target.textViewItemIcon = null;
    target.textViewDurationIcon = null;
  }
}
