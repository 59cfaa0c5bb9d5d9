/*
 * Connects a HomeAdapter VHEvents holder to its item view: bind finds the required viewEvents view
 * and stores it in viewEvents, and unbind sets that field back to null.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class HomeAdapter$VHEvents$$ViewBinder<T extends HomeAdapter.VHEvents> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewEvents, "field 'viewEvents'");
    target.viewEvents = finder.castView(view, R.id.viewEvents, "field 'viewEvents'");
  }

  @Override public void unbind(T target) {
    target.viewEvents = null;
  }
}
