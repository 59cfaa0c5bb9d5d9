/*
 * Callbacks a thermostat presenter uses to update its card's widgets, dialogs and loading or error
 * state.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

public interface SensorThermostateViewModelListener {

    void oncalculateSeekBar();

    void setTextTemperature(String textTemperature);

    void showDialogChangeProgram();

    void onFirst();

    void onShowProgress();

    void onDimissProgress();

    void setSeekbar(int progress);

    void onChangeTypeState();

    void onFailureLoadingInit(String message);
}
