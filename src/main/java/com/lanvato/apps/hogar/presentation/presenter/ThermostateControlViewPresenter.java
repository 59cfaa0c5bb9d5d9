/*
 * Declares presenter operations: onCreate, Context and name accessors, reading schedule entries,
 * and switching program type from a flag, a switch or a widget. It also adds a manual card or a
 * calendar, applies MQTT schedule or thermostat updates, and reads the mode.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.domain.model.ScheduleEntriesItem;

import java.util.List;

public interface ThermostateControlViewPresenter {

    void onCreate();

    Context getContext();

    List<ScheduleEntriesItem> getMqttScheduleEntriesItems();

    String getName();

    void setChangeProgram(boolean b);

    void addCardManual(boolean enablePoKControlTemp);

    void onAddCalendar();

    void setTypeProgramFromSwitch(boolean type);

    void updateTemperatureFromMqtt(List<ScheduleEntriesItem> mScheduleEntriesItems);

    void updateThermostatTopicMqtt(OperationThermostat temperatureObjectiveMqtt);

    void setTypeProgramFromWidget();

    boolean getMode();
}
