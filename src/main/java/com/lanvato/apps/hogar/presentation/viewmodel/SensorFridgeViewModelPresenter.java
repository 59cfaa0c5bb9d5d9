/*
 * Calls the fridge row and its range dialog make on their presenter: start-up, context,
 * temperature and dialog outcomes.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;

public interface SensorFridgeViewModelPresenter {

    void onCreate();

    Context getContext();

    double getTemperature();

    void setDialog();

    void disableRange();

    void onSaveRange(int minTemperature, int maxTemperature);

    void onWrongRange();

    void onCancelConfig();
}
