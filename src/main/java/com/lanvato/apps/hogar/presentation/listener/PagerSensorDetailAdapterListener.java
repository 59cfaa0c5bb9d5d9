/*
 * Requests a sensor graph redraw for a timespan, chosen from either a spinner or a calendar date.
 */
package com.lanvato.apps.hogar.presentation.listener;

import java.util.Calendar;

public interface PagerSensorDetailAdapterListener {

    void updateGraphicBySpinner(int timespan, boolean isStatusMeasure);

    void updateGraphicByCalendar(Calendar date, int timespan, boolean isStatusMeasure);

}
