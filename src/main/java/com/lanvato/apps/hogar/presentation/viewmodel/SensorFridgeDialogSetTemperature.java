/*
 * Shows a dialog that can't be cancelled, with two number pickers for a fridge's minimum and
 * maximum temperature, each unlocked by its own switch. It reports the chosen range, or a cancel,
 * back to the presenter. The constructor builds, binds and shows the dialog and fills both pickers
 * with the same list of temperature strings, so each picker's value is an index into that list.
 * Save checks the order of the two indexes before passing them on, and only then dismisses the
 * dialog.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.app.Dialog;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;

import java.util.ArrayList;

public class SensorFridgeDialogSetTemperature {

    private final Dialog mDialog;
    @Bind(R.id.numberPickerFridgeMin)
    protected NumberPicker numberPickerFridgeMin;
    @Bind(R.id.numberPickerFridgeMax)
    protected NumberPicker numberPickerFridgeMax;
    @Bind(R.id.switchEnableMinFridge)
    protected Switch switchEnableMinFridge;
    @Bind(R.id.switchEnableMaxFridge)
    protected Switch switchEnableMaxFridge;
    @Bind(R.id.buttonSetTemperatureSave)
    protected Button buttonSaveTemperature;

    private static final String TAG = "SensorFridgeDialogSetTe";

    private final SensorFridgeViewModelPresenter mSensorFridgeViewModelPresenter;

    /**
     * min and max are the current range, looked up as text in the list built from minTemperature
     * to maxTemperature.
     */
    public SensorFridgeDialogSetTemperature(SensorFridgeViewModelPresenter sensorFridgeViewModelPresenter, int min, int max, int minTemperature, int maxTemperature) {

        mSensorFridgeViewModelPresenter = sensorFridgeViewModelPresenter;

        mDialog = new Dialog(mSensorFridgeViewModelPresenter.getContext());
        mDialog.setContentView(R.layout.fridge_dialog_settemperature);
        // Back presses and outside taps can't close the dialog, so it ends only through the save
        // or cancel buttons.
        mDialog.setCancelable(false);

        // Binding must come before any picker access below, because the picker and switch fields
        // are null until then.
        ButterKnife.bind(this, mDialog);

        mDialog.show();
        // Full width and content height; if getWindow() returns null, the exception is caught and
        // only logged, and the dialog keeps its default size.
        try {
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (NullPointerException exception) {
            Log.d(TAG, "onCheckedChanged: " + Log.getStackTraceString(exception));
        }
        //Create Value Picker list
        ArrayList<String> valuePicker = getPickerValues(minTemperature, maxTemperature);

        //Set lock numberPicker in position before change with switch
        numberPickerFridgeMin.setEnabled(false);
        numberPickerFridgeMax.setEnabled(false);


        numberPickerFridgeMin.setDisplayedValues(valuePicker.toArray(new String[valuePicker.size()]));
        numberPickerFridgeMax.setDisplayedValues(valuePicker.toArray(new String[valuePicker.size()]));

        numberPickerFridgeMin.setMinValue(0);
        numberPickerFridgeMax.setMinValue(0);

        numberPickerFridgeMin.setMaxValue(valuePicker.size() - 1);
        numberPickerFridgeMax.setMaxValue(valuePicker.size() - 1);

        // Values are indexes, not temperatures. With minTemperature -5 and maxTemperature 8 the
        // list is "-5" to "8", so a current max of 8 selects index 13. A value not in the list
        // gives indexOf -1.
        numberPickerFridgeMin.setValue(valuePicker.indexOf(String.valueOf(min)));
        numberPickerFridgeMax.setValue(valuePicker.indexOf(String.valueOf(max)));

        numberPickerFridgeMin.setWrapSelectorWheel(false);
        numberPickerFridgeMax.setWrapSelectorWheel(false);

        // Blocking descendant focus keeps the picker's text field from taking focus, so values are
        // chosen by scrolling rather than by typing.
        numberPickerFridgeMin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPickerFridgeMax.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


    }

    /**
     * Builds one string per whole degree from minTemperature to maxTemperature inclusive, in
     * ascending order; if minTemperature is above maxTemperature the list is empty.
     */
    private ArrayList<String> getPickerValues(int minTemperature, int maxTemperature) {
        ArrayList<String> nums = new ArrayList<>();
        for (int i = minTemperature; i <= maxTemperature; i++) {
            // for loop for adding values into
            // array
            nums.add(String.valueOf(i));
        }
        return nums;
    }


    /**
     * Tells the presenter first, then closes the dialog.
     */
    @OnClick(R.id.btnCancelSetTemperature)
    protected void onClickCancel() {
        mSensorFridgeViewModelPresenter.onCancelConfig();
        mDialog.dismiss();
    }


    /**
     * Both values read here are picker indexes, and the presenter receives them as such; because
     * the list ascends, comparing indexes compares temperatures. Equal or reversed values go to
     * onWrongRange and the dialog stays open. The values are read whether or not their switches
     * are on.
     */
    @OnClick(R.id.buttonSetTemperatureSave)
    public void onClickSaveRange() {
        Log.d(TAG, "onClickSaveTemperature");
        int min = numberPickerFridgeMin.getValue();
        int max = numberPickerFridgeMax.getValue();
        if (max <= min) {
            mSensorFridgeViewModelPresenter.onWrongRange();
        } else {
            mSensorFridgeViewModelPresenter.onSaveRange(min, max);
            mDialog.dismiss();
        }

    }

    /**
     * Each switch only locks or unlocks its own picker.
     */
    @OnCheckedChanged(R.id.switchEnableMinFridge)
    public void onChangeSwitchMin(boolean isChecked) {
        numberPickerFridgeMin.setEnabled(isChecked);
    }

    @OnCheckedChanged(R.id.switchEnableMaxFridge)
    public void onChangeSwitchMax(boolean isChecked) {
        numberPickerFridgeMax.setEnabled(isChecked);
    }

}
