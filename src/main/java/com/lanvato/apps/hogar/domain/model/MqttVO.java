/*
 * Pairs a concentrator id with one nested MqttMeasureVO. Both fields have getters only, with no
 * setters or constructor.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;

public class MqttVO {
    @Expose
    private String concentratorid;

    @Expose
    private MqttMeasureVO measure;

    public String getConcentratorid() {
        return concentratorid;
    }

    public MqttMeasureVO getMeasure() {
        return measure;
    }
}
