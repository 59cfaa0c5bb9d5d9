/*
 * Copies the loading overlay and the message list from an inflated messages layout into a
 * MessagesFragment's fields. unbind sets both fields to null again, so the fragment's code must
 * not use them afterwards.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class MessagesFragment$$ViewBinder<T extends MessagesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
    target.layoutLoading = (RelativeLayout) finder.castView(view, R.id.layoutLoading, "field 'layoutLoading'");
    // The description names the field allMessages, while the layout id it looks up is
    // list_all_messages.
    view = finder.findRequiredView(source, R.id.list_all_messages, "field 'allMessages'");
    target.allMessages = (RecyclerView) finder.castView(view, R.id.list_all_messages, "field 'allMessages'");
  }

  @Override public void unbind(T target) {
    target.layoutLoading = null;
    target.allMessages = null;
  }
}
