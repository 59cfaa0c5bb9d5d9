/*
 * Connects a HomeAdapter VHDevices holder to its item view: bind finds the required viewDevices
 * view and stores it in viewDevices, and unbind sets that field back to null.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class HomeAdapter$VHDevices$$ViewBinder<T extends HomeAdapter.VHDevices> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewDevices, "field 'viewDevices'");
    target.viewDevices = finder.castView(view, R.id.viewDevices, "field 'viewDevices'");
  }

  @Override public void unbind(T target) {
    target.viewDevices = null;
  }
}
