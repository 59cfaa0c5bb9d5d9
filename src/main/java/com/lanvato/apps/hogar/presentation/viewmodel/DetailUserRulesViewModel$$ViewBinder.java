/*
 * Binds the views of a DetailUserRulesViewModel to its fields by looking each one up in the source
 * view, and wires the create-rules button to its click handler. unbind clears the same five
 * fields. The view holder's constructor calls ButterKnife.bind, which runs this binder before any
 * field is used.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class DetailUserRulesViewModel$$ViewBinder<T extends DetailUserRulesViewModel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, so every id looked up here must exist in the
    // bound layout.
    view = finder.findRequiredView(source, R.id.rvHubsRules, "field 'rvHubsRules'");
    target.rvHubsRules = finder.castView(view, R.id.rvHubsRules, "field 'rvHubsRules'");
    view = finder.findRequiredView(source, R.id.pbloading, "field 'progressBarLoading'");
    target.progressBarLoading = finder.castView(view, R.id.pbloading, "field 'progressBarLoading'");
    view = finder.findRequiredView(source, R.id.txtError, "field 'txtError'");
    target.txtError = finder.castView(view, R.id.txtError, "field 'txtError'");
    view = finder.findRequiredView(source, R.id.include2, "field 'layout1'");
    // The include2 view is stored uncast, matching the plain View type of layout1.
    target.layout1 = view;
    view = finder.findRequiredView(source, R.id.btn_crear_reglas, "field 'btnCreateRules' and method 'clickCrearReglas'");
    target.btnCreateRules = finder.castView(view, R.id.btn_crear_reglas, "field 'btnCreateRules'");
    // The debouncing listener ignores rapid repeated taps, so clickCrearReglas runs once per
    // debounce window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickCrearReglas();
      }
    });
  }

  @Override public void unbind(T target) {
    target.rvHubsRules = null;
    target.progressBarLoading = null;
    target.txtError = null;
    target.layout1 = null;
    target.btnCreateRules = null;
  }
}
