/*
 * Carries only a target temperature, set once in the constructor, with no getters.
 */
package com.lanvato.apps.hogar.domain.model;

public class OperationThermostatFixedVO {

    private int temperature;

    public OperationThermostatFixedVO(int temperature) {
        this.temperature = temperature;
    }
}
