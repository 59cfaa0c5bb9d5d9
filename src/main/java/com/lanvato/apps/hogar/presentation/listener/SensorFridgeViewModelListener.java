/*
 * Callbacks for a fridge sensor view: a temperature range with the current reading and an in-range
 * flag, battery percent, loading state, errors and dialog cancellation.
 */
package com.lanvato.apps.hogar.presentation.listener;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRange;

public interface SensorFridgeViewModelListener {

    void onRange(MobileApiRange range, String currentTemperature, boolean inRange);
    void setPercentBattery (String percent);
    void showLoading();
    void hideLoading();
    void onError(String message);
    void onDialogCancel();

}
