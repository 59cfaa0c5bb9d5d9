/*
 * Carries a setpoint temperature and a duration in minutes. Both are fixed at construction and
 * exposed through no getters.
 */
package com.lanvato.apps.hogar.domain.model;

public class OperationThermostatManualVO {
    private int temperature;
    private int timeInMinutes;

    public OperationThermostatManualVO(int setpoint, int minutes) {
        this.temperature = setpoint;
        this.timeInMinutes = minutes;
    }
}
