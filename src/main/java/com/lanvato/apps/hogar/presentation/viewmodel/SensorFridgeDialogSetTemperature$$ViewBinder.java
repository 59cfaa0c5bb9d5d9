/*
 * Wires the set-temperature dialog's views and handlers onto a SensorFridgeDialogSetTemperature.
 * bind looks up each required view in the source, casts it into the matching field, and attaches
 * listeners that forward switch changes and button clicks to the target's methods. unbind clears
 * the fields again. bind must run before the target touches its fields, because the dialog's
 * constructor reads the pickers right after binding.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class SensorFridgeDialogSetTemperature$$ViewBinder<T extends SensorFridgeDialogSetTemperature> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from the
    // layout, so a layout missing any of these views fails at bind time rather than later with a
    // null field.
    view = finder.findRequiredView(source, R.id.numberPickerFridgeMin, "field 'numberPickerFridgeMin'");
    target.numberPickerFridgeMin = finder.castView(view, R.id.numberPickerFridgeMin, "field 'numberPickerFridgeMin'");
    view = finder.findRequiredView(source, R.id.numberPickerFridgeMax, "field 'numberPickerFridgeMax'");
    target.numberPickerFridgeMax = finder.castView(view, R.id.numberPickerFridgeMax, "field 'numberPickerFridgeMax'");
    view = finder.findRequiredView(source, R.id.switchEnableMinFridge, "field 'switchEnableMinFridge' and method 'onChangeSwitchMin'");
    target.switchEnableMinFridge = finder.castView(view, R.id.switchEnableMinFridge, "field 'switchEnableMinFridge'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onChangeSwitchMin(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.switchEnableMaxFridge, "field 'switchEnableMaxFridge' and method 'onChangeSwitchMax'");
    target.switchEnableMaxFridge = finder.castView(view, R.id.switchEnableMaxFridge, "field 'switchEnableMaxFridge'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onChangeSwitchMax(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonSetTemperatureSave, "field 'buttonSaveTemperature' and method 'onClickSaveRange'");
    target.buttonSaveTemperature = finder.castView(view, R.id.buttonSetTemperatureSave, "field 'buttonSaveTemperature'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // save does not submit the range twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickSaveRange();
        }
      });
    // The cancel button has no field in the target and is only looked up to attach the click
    // handler, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnCancelSetTemperature, "method 'onClickCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickCancel();
        }
      });
  }

  /**
   * Only the five bound fields are nulled; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.numberPickerFridgeMin = null;
    target.numberPickerFridgeMax = null;
    target.switchEnableMinFridge = null;
    target.switchEnableMaxFridge = null;
    target.buttonSaveTemperature = null;
  }
}
