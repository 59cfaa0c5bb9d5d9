/*
 * Declares what a presenter must provide: onCreate, name, id and Context accessors, several
 * temperature readings, rotation values, heating and schedule flags, touch-tracking callbacks with
 * a progress value, view restoring, a magic flag, and a mode change over a start and end time.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

public interface SensorThermostateViewModelPresenter {

    void onCreate();

    Context getContext();

    String getName();

    int getmObjetiveTemperature();

    String getId();

    void getOperationThermostat(String type);

    void setEstimatedTemperature(int estimatedTemperature);

    void onStartTrackingTouch(int progress);

    void onStopTrackingTouch(int progress);

    float getRotationCold();

    float getRotationStimed();

    boolean isHeating();

    boolean isScheduleEnabled();

    String getMeasuredTemperature();

    int getCurrentTemperature();

    boolean isWidget();

    void onRestoreView();

    void setMagicFlag(boolean isEnableFabMagic);

    void changeTypeMode(boolean state, long startTime, long endTime);
}
