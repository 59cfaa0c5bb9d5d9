/*
 * Gson model holding a single enabled flag, written under the JSON key "enabled"; the flag is set
 * at construction and can be changed later.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.SerializedName;

public class ScheduleModeThermostatCalendar {
    @SerializedName("enabled")
    private boolean enabled;

    public ScheduleModeThermostatCalendar(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
