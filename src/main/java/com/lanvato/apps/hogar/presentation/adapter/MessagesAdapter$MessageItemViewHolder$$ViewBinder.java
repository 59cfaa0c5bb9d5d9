/*
 * Binds the three TextViews of a message row holder, for the time, the text and the date. bind
 * looks each id up in the source and casts the view into the matching field, and a missing view
 * makes it fail. unbind sets the same three fields to null so the holder releases the row's views.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class MessagesAdapter$MessageItemViewHolder$$ViewBinder<T extends MessagesAdapter.MessageItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_item_time, "field 'messageItemTime'");
    target.messageItemTime = finder.castView(view, R.id.message_item_time, "field 'messageItemTime'");
    view = finder.findRequiredView(source, R.id.message_item_text, "field 'messageItemText'");
    target.messageItemText = finder.castView(view, R.id.message_item_text, "field 'messageItemText'");
    view = finder.findRequiredView(source, R.id.message_item_date, "field 'messageItemDate'");
    target.messageItemDate = finder.castView(view, R.id.message_item_date, "field 'messageItemDate'");
  }

  @Override
  public void unbind(T target) {
    target.messageItemTime = null;
    target.messageItemText = null;
    target.messageItemDate = null;
  }
}
