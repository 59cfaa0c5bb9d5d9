/*
 * Binds an address row. bind finds the name text view, the action text view and the switch by id
 * in the source view, casts each one and stores it on the holder. unbind sets all three back to
 * null. Every lookup is required, so a row layout without any of these ids fails when it is bound.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class AddressAdapter$AddressViewHolder$$ViewBinder<T extends AddressAdapter.AddressViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewName, "field 'addressTextview'");
    target.addressTextview = finder.castView(view, R.id.textViewName, "field 'addressTextview'");
    view = finder.findRequiredView(source, R.id.textViewAction, "field 'textViewDeleteAddress'");
    target.textViewDeleteAddress = finder.castView(view, R.id.textViewAction, "field 'textViewDeleteAddress'");
    view = finder.findRequiredView(source, R.id.switchItem, "field 'enabledSwitcher'");
    target.enabledSwitcher = finder.castView(view, R.id.switchItem, "field 'enabledSwitcher'");
  }

  @Override public void unbind(T target) {
    target.addressTextview = null;
    target.textViewDeleteAddress = null;
    target.enabledSwitcher = null;
  }
}
