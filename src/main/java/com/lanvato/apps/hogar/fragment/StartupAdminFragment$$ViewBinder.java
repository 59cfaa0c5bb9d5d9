/*
 * Wires the admin login views: bind finds the user and password fields in the source and assigns
 * them to the target, then gives the submit button a debounced listener that calls onClickSubmit.
 * unbind clears only the two field references.
 */
package com.lanvato.apps.hogar.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class StartupAdminFragment$$ViewBinder<T extends StartupAdminFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted text names the member in that
    // failure message.
    view = finder.findRequiredView(source, R.id.et_user, "field 'editTextUser'");
    target.editTextUser = finder.castView(view, R.id.et_user, "field 'editTextUser'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'editTextPass'");
    target.editTextPass = finder.castView(view, R.id.et_password, "field 'editTextPass'");
    view = finder.findRequiredView(source, R.id.bt_entrar_admin, "method 'onClickSubmit'");
    // The debouncing listener drops clicks that come in quick succession, so a burst of taps
    // triggers a single submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.editTextUser = null;
    target.editTextPass = null;
  }
}
