package com.lanvato.apps.hogar.presentation.listener;

import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.domain.model.ScheduleEntriesItem;

import java.util.List;

public interface ThermostateControlViewListener {

    /**
     * Initial state for the control view: the adapter's row view types, the sensor id and name,
     * the thermostat state and the cells of the weekly schedule grid.
     */
    void onCreate(List<Integer> rows, String sensorId, String sensorName, OperationThermostat operationThermostat, List<Object> cells);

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
