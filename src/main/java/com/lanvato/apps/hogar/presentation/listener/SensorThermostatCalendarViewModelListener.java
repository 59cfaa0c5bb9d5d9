package com.lanvato.apps.hogar.presentation.listener;

import android.content.Context;

import com.lanvato.apps.hogar.domain.model.OperationThermostat;

import java.util.List;

public interface SensorThermostatCalendarViewModelListener {

    void notifyDataChanged();

    /**
     * pos is the list index of the item to remove.
     */
    void removeItem(boolean b, int pos);

    /**
     * pos is the list index at which the item is inserted.
     */
    void addItem(boolean b, String time, int pos);

    void showProgress();

    void dimissProgress();

    void onFail(String message);

    /**
     * Success reports a result code, while failure reports a message instead.
     */
    void setThermostateOK(int code);

    void setThermostateFail(String message);

    void onAdapterLit(Context context, List<Object> objectList, OperationThermostat operationThermostat);

    void reloadData();

}
