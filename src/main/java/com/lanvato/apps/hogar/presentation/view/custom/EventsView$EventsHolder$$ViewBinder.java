/*
 * Wires the eight view fields of an EventsView.EventsHolder to the child views with matching ids
 * under a source, and clears them again. bind looks up each id with findRequiredView and then
 * casts the found view to the field's declared type with castView. The quoted field name goes into
 * the message reported when an id cannot be found. unbind sets the same eight fields back to null
 * so the holder stops referring to those views.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class EventsView$EventsHolder$$ViewBinder<T extends EventsView.EventsHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls passes the same id to the lookup and the cast. If a lookup or cast throws,
   * binding stops there and the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.events_card_title, "field 'eventsCardTitle'");
    target.eventsCardTitle = finder.castView(view, R.id.events_card_title, "field 'eventsCardTitle'");
    view = finder.findRequiredView(source, R.id.list_records, "field 'lastEvents'");
    target.lastEvents = finder.castView(view, R.id.list_records, "field 'lastEvents'");
    view = finder.findRequiredView(source, R.id.layoutLoading, "field 'progressBarLoadEvents'");
    target.progressBarLoadEvents = finder.castView(view, R.id.layoutLoading, "field 'progressBarLoadEvents'");
    view = finder.findRequiredView(source, R.id.viewEventsPerDay, "field 'viewEventsPerDay'");
    target.viewEventsPerDay = finder.castView(view, R.id.viewEventsPerDay, "field 'viewEventsPerDay'");
    view = finder.findRequiredView(source, R.id.viewAllEvents, "field 'btnVerTodos'");
    target.btnVerTodos = finder.castView(view, R.id.viewAllEvents, "field 'btnVerTodos'");
    view = finder.findRequiredView(source, R.id.containerRecords, "field 'containerEvents'");
    target.containerEvents = finder.castView(view, R.id.containerRecords, "field 'containerEvents'");
    view = finder.findRequiredView(source, R.id.cardViewEvents, "field 'cardViewEvents'");
    target.cardViewEvents = finder.castView(view, R.id.cardViewEvents, "field 'cardViewEvents'");
    view = finder.findRequiredView(source, R.id.textNoEvents, "field 'textNoEvents'");
    target.textNoEvents = finder.castView(view, R.id.textNoEvents, "field 'textNoEvents'");
  }

  /**
   * Nulls exactly the eight fields that bind assigns, so after unbinding the holder reaches none
   * of the old views.
   */
  @Override public void unbind(T target) {
    target.eventsCardTitle = null;
    target.lastEvents = null;
    target.progressBarLoadEvents = null;
    target.viewEventsPerDay = null;
    target.btnVerTodos = null;
    target.containerEvents = null;
    target.cardViewEvents = null;
    target.textNoEvents = null;
  }
}
