/*
 * Binds the four views of an event row onto an EventItemViewHolder: the date text, the message
 * text, the recording preview container and the row container. unbind nulls all four fields.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class EventsDetailUserAdapter$EventItemViewHolder$$ViewBinder<T extends EventsDetailUserAdapter.EventItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required. The layout id is spelled event_item_lastUptade, and it is bound to the
   * field eventItemLastUpdate. A missing id makes findRequiredView fail with an error naming the
   * quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_item_lastUptade, "field 'eventItemLastUpdate'");
    target.eventItemLastUpdate = finder.castView(view, R.id.event_item_lastUptade, "field 'eventItemLastUpdate'");
    view = finder.findRequiredView(source, R.id.event_item_text, "field 'eventItemText'");
    target.eventItemText = finder.castView(view, R.id.event_item_text, "field 'eventItemText'");
    view = finder.findRequiredView(source, R.id.containerPreviewRecord, "field 'containerPreviewRecord'");
    target.containerPreviewRecord = finder.castView(view, R.id.containerPreviewRecord, "field 'containerPreviewRecord'");
    view = finder.findRequiredView(source, R.id.container_item_event, "field 'containerItemEvent'");
    target.containerItemEvent = finder.castView(view, R.id.container_item_event, "field 'containerItemEvent'");
  }

  @Override public void unbind(T target) {
    target.eventItemLastUpdate = null;
    target.eventItemText = null;
    target.containerPreviewRecord = null;
    target.containerItemEvent = null;
  }
}
