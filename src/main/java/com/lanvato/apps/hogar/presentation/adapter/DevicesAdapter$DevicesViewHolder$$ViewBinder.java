/*
 * Binds the three row views of a device list item onto a DevicesViewHolder and clears them again.
 * bind looks up each id in the source, casts it to the field's type and assigns it; unbind nulls
 * the same three fields.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class DevicesAdapter$DevicesViewHolder$$ViewBinder<T extends DevicesAdapter.DevicesViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found first and then cast. ButterKnife's findRequiredView fails with an error
   * naming the quoted field if the layout has no such id, so the layout must contain all three
   * ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewName, "field 'textViewNameDevice'");
    target.textViewNameDevice = finder.castView(view, R.id.textViewName, "field 'textViewNameDevice'");
    view = finder.findRequiredView(source, R.id.textViewAction, "field 'textViewActionDevice'");
    target.textViewActionDevice = finder.castView(view, R.id.textViewAction, "field 'textViewActionDevice'");
    view = finder.findRequiredView(source, R.id.switchItem, "field 'switchDevice'");
    target.switchDevice = finder.castView(view, R.id.switchItem, "field 'switchDevice'");
  }

  /**
   * Drops the view references so the holder no longer keeps the row views alive.
   */
  @Override public void unbind(T target) {
    target.textViewNameDevice = null;
    target.textViewActionDevice = null;
    target.switchDevice = null;
  }
}
