/*
 * Binds ThermostateControlView's RecyclerView by id into mRecyclerThermostat. bind fails if the
 * view is missing, and unbind clears the field.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class ThermostateControlView$$ViewBinder<T extends ThermostateControlView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerThermostat, "field 'mRecyclerThermostat'");
    // castView converts the found view to the field's RecyclerView type, using the id and
    // description to report a mismatch.
    target.mRecyclerThermostat = finder.castView(view, R.id.recyclerThermostat, "field 'mRecyclerThermostat'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerThermostat = null;
  }
}
