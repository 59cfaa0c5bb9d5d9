/*
 * Gson model pairing a list of schedule entries with an enabled flag, each written under the JSON
 * key shown on its field.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleThermostatCalendar {

    @SerializedName("scheduleEntries")
    private List<ScheduleEntriesItem> scheduleEntries;

    @SerializedName("enabled")
    private boolean enabled;

    /**
     * Leaves scheduleEntries null, so a body built this way carries only the flag.
     */
    public ScheduleThermostatCalendar(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Leaves enabled at its default false unless setEnabled is called afterwards.
     */
    public ScheduleThermostatCalendar(List<ScheduleEntriesItem> scheduleEntries) {
        this.scheduleEntries = scheduleEntries;
    }

    public List<ScheduleEntriesItem> getScheduleEntries() {
        return scheduleEntries;
    }

    public void setScheduleEntries(List<ScheduleEntriesItem> scheduleEntries) {
        this.scheduleEntries = scheduleEntries;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
