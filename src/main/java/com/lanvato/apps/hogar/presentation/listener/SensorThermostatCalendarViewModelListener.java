package com.lanvato.apps.hogar.presentation.listener;

import android.content.Context;

import com.lanvato.apps.hogar.domain.model.OperationThermostat;

import java.util.List;

public interface SensorThermostatCalendarViewModelListener {

    void notifyDataChanged();

    /**
     * position is the list index of the item to remove.
     */
    void removeItem(boolean itemSelected, int position);

    /**
     * position is the list index at which the item is inserted.
     */
    void addItem(boolean itemSelected, String temperature, int position);

    void showProgress();

    void dimissProgress();

    void onFail(String message);

    /**
     * Success reports the adapter position of the changed cell, while failure reports a message
     * instead.
     */
    void setThermostateOK(int position);

    void setThermostateFail(String message);

    void onAdapterLit(Context context, List<Object> objectList, OperationThermostat operationThermostat);

    void reloadData();

}
