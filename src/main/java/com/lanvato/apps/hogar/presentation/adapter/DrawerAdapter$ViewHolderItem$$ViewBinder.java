/*
 * Binds the icon, indicator and text views of a drawer row onto a ViewHolderItem and nulls them on
 * unbind. Each lookup is required and cast to the field's type.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class DrawerAdapter$ViewHolderItem$$ViewBinder<T extends DrawerAdapter.ViewHolderItem> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each of the three ids in the source view. If one is missing, ButterKnife's
   * findRequiredView reports an error naming the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_item_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.drawer_item_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.drawer_item_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.drawer_item_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.drawer_item_text, "field 'text'");
    target.text = finder.castView(view, R.id.drawer_item_text, "field 'text'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.indicator = null;
    target.text = null;
  }
}
