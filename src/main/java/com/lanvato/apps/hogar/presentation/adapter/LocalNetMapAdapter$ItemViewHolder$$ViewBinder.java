/*
 * Connects each field of a LocalNetMapAdapter.ItemViewHolder to its view in a row layout, and
 * releases those fields again. bind looks up every id in the source view, casts the view to the
 * field's type and stores it. unbind sets the same six fields back to null, so the holder no
 * longer refers to the row's views. The holder's constructor calls ButterKnife.bind, so the fields
 * are filled before the adapter reads them.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lanvato.apps.hogar.R;

public class LocalNetMapAdapter$ItemViewHolder$$ViewBinder<T extends com.lanvato.apps.hogar.presentation.adapter.LocalNetMapAdapter.ItemViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, so a renamed id shows up at bind time instead of as a later null field.
    view = finder.findRequiredView(source, R.id.textViewName, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.textViewName, "field 'textViewName'");
    view = finder.findRequiredView(source, R.id.textViewMAC, "field 'textViewMAC'");
    target.textViewMAC = finder.castView(view, R.id.textViewMAC, "field 'textViewMAC'");
    view = finder.findRequiredView(source, R.id.textViewIP, "field 'textViewIP'");
    target.textViewIP = finder.castView(view, R.id.textViewIP, "field 'textViewIP'");
    view = finder.findRequiredView(source, R.id.textViewLastConexion, "field 'textViewLastConexion'");
    target.textViewLastConexion = finder.castView(view, R.id.textViewLastConexion, "field 'textViewLastConexion'");
    view = finder.findRequiredView(source, R.id.checkBoxConnected, "field 'checkBoxConnected'");
    target.checkBoxConnected = finder.castView(view, R.id.checkBoxConnected, "field 'checkBoxConnected'");
    view = finder.findRequiredView(source, R.id.containerNameLocalNet, "field 'containerNameLocalNet'");
    target.containerNameLocalNet = finder.castView(view, R.id.containerNameLocalNet, "field 'containerNameLocalNet'");
  }

  @Override public void unbind(T target) {
    target.textViewName = null;
    target.textViewMAC = null;
    target.textViewIP = null;
    target.textViewLastConexion = null;
    target.checkBoxConnected = null;
    target.containerNameLocalNet = null;
  }
}
