/*
 * Fills a SensorFridgeViewModel's eight view fields from an item layout and clears them on unbind.
 * bind looks up each id in the source and then casts the found view to the field's type; a missing
 * id throws an exception that names the field. Unlike the dialog's binder it attaches no
 * listeners, since the view holder sets its own switch listener.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class SensorFridgeViewModel$$ViewBinder<T extends SensorFridgeViewModel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemFridgeContainer, "field 'itemFridgeContainer'");
    target.itemFridgeContainer = finder.castView(view, R.id.itemFridgeContainer, "field 'itemFridgeContainer'");
    view = finder.findRequiredView(source, R.id.txtPercentFridge, "field 'txtPercentFridge'");
    target.txtPercentFridge = finder.castView(view, R.id.txtPercentFridge, "field 'txtPercentFridge'");
    // The field txtTemperature is bound from the id txtTemperatureFridge; the quoted description
    // uses the field name, so a failure message names txtTemperature.
    view = finder.findRequiredView(source, R.id.txtTemperatureFridge, "field 'txtTemperature'");
    target.txtTemperature = finder.castView(view, R.id.txtTemperatureFridge, "field 'txtTemperature'");
    view = finder.findRequiredView(source, R.id.progressBarFridge, "field 'progressBarFridge'");
    target.progressBarFridge = finder.castView(view, R.id.progressBarFridge, "field 'progressBarFridge'");
    view = finder.findRequiredView(source, R.id.imageState, "field 'imageState'");
    target.imageState = finder.castView(view, R.id.imageState, "field 'imageState'");
    view = finder.findRequiredView(source, R.id.switchFridge, "field 'switchFridge'");
    target.switchFridge = finder.castView(view, R.id.switchFridge, "field 'switchFridge'");
    view = finder.findRequiredView(source, R.id.textViewSwitchLabel, "field 'txtSwitchLabel'");
    target.txtSwitchLabel = finder.castView(view, R.id.textViewSwitchLabel, "field 'txtSwitchLabel'");
    // loadingView must be a direct child of itemFridgeContainer for the view holder's show and
    // hide loops to tell it apart from the other children.
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  @Override public void unbind(T target) {
    target.itemFridgeContainer = null;
    target.txtPercentFridge = null;
    target.txtTemperature = null;
    target.progressBarFridge = null;
    target.imageState = null;
    target.switchFridge = null;
    target.txtSwitchLabel = null;
    target.loadingView = null;
  }
}
