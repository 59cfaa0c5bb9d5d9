package com.lanvato.apps.hogar.presentation.listener;

import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.domain.model.ScheduleEntriesItem;

import java.util.List;

public interface ThermostateControlViewListener {

    /**
     * Initial state for the control view: schedule, thermostat info and a cached list of adapter
     * items.
     */
    void onCreate(List<Integer> schedule, String threat, String type, OperationThermostat info, List<Object> cache);

    void updateAdaterPosition(int pos);

    /**
     * Called with thermostat state taken from the MQTT topic.
     */
    void updateThermostatTopicMqtt(OperationThermostat operationThermostat);

    void updateSwitch();

    void updateThermostatScheduleTopicMqtt(List<ScheduleEntriesItem> items);

    void notifidataset();

    void updateAdapterTypeProgram();

    void removeGrid(int pos);


    void addGrid(int pos);
}
