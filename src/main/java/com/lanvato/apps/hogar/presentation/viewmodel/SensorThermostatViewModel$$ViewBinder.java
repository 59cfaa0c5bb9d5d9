/*
 * Attaches a thermostat row's widgets to its SensorThermostatViewModel holder through ButterKnife.
 * bind looks up each view by id in the source, casts it to the field's type and stores it on the
 * target. unbind clears the same twelve fields so the holder stops referencing its views. Each
 * quoted "field '...'" string names the target field in lookup or cast errors.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

/**
 * ButterKnife chooses this binder when bind is called on a SensorThermostatViewModel or a
 * subclass, so each field written here must stay visible from this package.
 */
public class SensorThermostatViewModel$$ViewBinder<T extends SensorThermostatViewModel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, so every id below
    // must exist in each layout this holder is used with.
    view = finder.findRequiredView(source, R.id.ivPowerOffThermostat, "field 'ivPowerOffThermostat'");
    target.ivPowerOffThermostat = finder.castView(view, R.id.ivPowerOffThermostat, "field 'ivPowerOffThermostat'");
    view = finder.findRequiredView(source, R.id.txtTemperatureThermostat, "field 'txtTemperature'");
    target.txtTemperature = finder.castView(view, R.id.txtTemperatureThermostat, "field 'txtTemperature'");
    view = finder.findRequiredView(source, R.id.txtprogram, "field 'txtprogram'");
    target.txtprogram = finder.castView(view, R.id.txtprogram, "field 'txtprogram'");
    view = finder.findRequiredView(source, R.id.txtTermperatureCurrent, "field 'txtTermperatureCurrent'");
    target.txtTermperatureCurrent = finder.castView(view, R.id.txtTermperatureCurrent, "field 'txtTermperatureCurrent'");
    view = finder.findRequiredView(source, R.id.txtMinTemperature, "field 'txtMinTemperature'");
    target.txtMinTemperature = finder.castView(view, R.id.txtMinTemperature, "field 'txtMinTemperature'");
    view = finder.findRequiredView(source, R.id.txtMaxTemperature, "field 'txtMaxTemperature'");
    target.txtMaxTemperature = finder.castView(view, R.id.txtMaxTemperature, "field 'txtMaxTemperature'");
    // The txtError field is backed by the view whose id is textViewLoading; the description string
    // uses the field name, not the id.
    view = finder.findRequiredView(source, R.id.textViewLoading, "field 'txtError'");
    target.txtError = finder.castView(view, R.id.textViewLoading, "field 'txtError'");
    view = finder.findRequiredView(source, R.id.seekBarTemprature, "field 'sbTemperature'");
    target.sbTemperature = finder.castView(view, R.id.seekBarTemprature, "field 'sbTemperature'");
    view = finder.findRequiredView(source, R.id.circular_secondBackground_progress_bar, "field 'circularSecondBackgroundProgressBar'");
    target.circularSecondBackgroundProgressBar = finder.castView(view, R.id.circular_secondBackground_progress_bar, "field 'circularSecondBackgroundProgressBar'");
    view = finder.findRequiredView(source, R.id.circular_progress_bar, "field 'mprogressBar'");
    target.mprogressBar = finder.castView(view, R.id.circular_progress_bar, "field 'mprogressBar'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'pbloading'");
    target.pbloading = finder.castView(view, R.id.progressBar, "field 'pbloading'");
    // loadintText is typed as a plain View, so the found view is stored as is, without castView.
    view = finder.findRequiredView(source, R.id.loadintText, "field 'loadintText'");
    target.loadintText = view;
  }

  /**
   * Every field assigned in bind is nulled here; a field added to bind needs a matching line in
   * this method.
   */
  @Override public void unbind(T target) {
    target.ivPowerOffThermostat = null;
    target.txtTemperature = null;
    target.txtprogram = null;
    target.txtTermperatureCurrent = null;
    target.txtMinTemperature = null;
    target.txtMaxTemperature = null;
    target.txtError = null;
    target.sbTemperature = null;
    target.circularSecondBackgroundProgressBar = null;
    target.mprogressBar = null;
    target.pbloading = null;
    target.loadintText = null;
  }
}
