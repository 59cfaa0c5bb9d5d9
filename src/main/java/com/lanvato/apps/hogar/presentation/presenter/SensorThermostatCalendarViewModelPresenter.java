/*
 * Declares onCreate, adding elements by state, time and temperature, removing by position, a
 * calendar update, and name and Context accessors.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

public interface SensorThermostatCalendarViewModelPresenter {

    void onCreate();

    void addElement(boolean state, String time, int temperature);

    void removeElement(boolean state, int position);

    void updateCalendar();

    String getName();

    Context getContext();
}
