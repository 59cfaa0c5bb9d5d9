/*
 * Connects a GeofenceTypeViewHolder to its item view: bind finds the required ib_geofence_type
 * view, stores it in btnGeofenceType and sends its clicks to onclickType, and unbind sets the
 * field back to null.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class GeofenceTypesRecyclerViewAdapter$GeofenceTypeViewHolder$$ViewBinder<T extends GeofenceTypesRecyclerViewAdapter.GeofenceTypeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_geofence_type, "field 'btnGeofenceType' and method 'onclickType'");
    target.btnGeofenceType = finder.castView(view, R.id.ib_geofence_type, "field 'btnGeofenceType'");
    // Debouncing drops a click that comes before the last one is handled, so a fast double tap
    // runs onclickType once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclickType();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnGeofenceType = null;
  }
}
