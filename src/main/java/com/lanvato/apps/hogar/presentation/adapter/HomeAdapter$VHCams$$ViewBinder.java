/*
 * Connects a HomeAdapter VHCams holder to its item view: bind finds the required viewCamera view
 * and stores it in viewCamera, and unbind sets that field back to null.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class HomeAdapter$VHCams$$ViewBinder<T extends HomeAdapter.VHCams> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewCamera, "field 'viewCamera'");
    target.viewCamera = finder.castView(view, R.id.viewCamera, "field 'viewCamera'");
  }

  @Override public void unbind(T target) {
    target.viewCamera = null;
  }
}
