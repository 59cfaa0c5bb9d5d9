/*
 * Finds the card and the two text views of a manual-mode item by id, casts each to its field's
 * declared type and assigns it to the target. unbind sets those three fields back to null.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class SensorThermostatSwitchModeManual$$ViewBinder<T extends com.lanvato.apps.hogar.presentation.viewmodel.SensorThermostatSwitchModeManual> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if an id is absent, so all three ids
    // must be present in the item layout before the holder can be built.
    view = finder.findRequiredView(source, R.id.cardInfoTimeThermostate, "field 'cardInfoTimeThermostate'");
    target.cardInfoTimeThermostate = (CardView) finder.castView(view, R.id.cardInfoTimeThermostate, "field 'cardInfoTimeThermostate'");
    view = finder.findRequiredView(source, R.id.txtTempDate, "field 'txtTempDate'");
    target.txtTempDate = (TextView) finder.castView(view, R.id.txtTempDate, "field 'txtTempDate'");
    view = finder.findRequiredView(source, R.id.txtTempHour, "field 'txtTempHour'");
    target.txtTempHour = (TextView) finder.castView(view, R.id.txtTempHour, "field 'txtTempHour'");
  }

  @Override public void unbind(T target) {
    target.cardInfoTimeThermostate = null;
    target.txtTempDate = null;
    target.txtTempHour = null;
  }
}
