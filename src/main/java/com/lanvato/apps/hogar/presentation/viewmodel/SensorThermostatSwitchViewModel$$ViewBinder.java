/*
 * Binds the mode switch, the loading bar and the two mode labels of a thermostat item onto the
 * target holder. It also attaches a checked-change listener so that every change of the switch
 * calls the holder's onGenderSelected. unbind nulls the four fields.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class SensorThermostatSwitchViewModel$$ViewBinder<T extends com.lanvato.apps.hogar.presentation.viewmodel.SensorThermostatSwitchViewModel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the handler because this one view serves as the
    // stored switch and as the listener source.
    view = finder.findRequiredView(source, R.id.switchThermostate, "field 'switchThermostate' and method 'onGenderSelected'");
    target.switchThermostate = (Switch) finder.castView(view, R.id.switchThermostate, "field 'switchThermostate'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // The new state p1 is not passed on; the handler reads switchThermostate.isChecked()
          // itself.
          target.onGenderSelected();
        }
      });
    view = finder.findRequiredView(source, R.id.progressBarLoadingThermostat, "field 'progressBarLoadingThermostat'");
    target.progressBarLoadingThermostat = (ProgressBar) finder.castView(view, R.id.progressBarLoadingThermostat, "field 'progressBarLoadingThermostat'");
    view = finder.findRequiredView(source, R.id.txtAuto, "field 'txtAuto'");
    target.txtAuto = (TextView) finder.castView(view, R.id.txtAuto, "field 'txtAuto'");
    view = finder.findRequiredView(source, R.id.txtManual, "field 'txtManual'");
    target.txtManual = (TextView) finder.castView(view, R.id.txtManual, "field 'txtManual'");
  }

  @Override public void unbind(T target) {
    target.switchThermostate = null;
    target.progressBarLoadingThermostat = null;
    target.txtAuto = null;
    target.txtManual = null;
  }
}
