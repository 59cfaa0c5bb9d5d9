/*
 * Read-only holder for one measure message: a sensor id, a numeric timestamp, a name, a type and a
 * list of named values. It has getters only, so its fields are filled by field-level mapping.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MqttMeasureVO {

    @Expose
    private String sensorId;

    @Expose
    private long timestamp;

    @Expose
    private String name;

    @Expose
    private String type;

    @Expose
    private List<MqttValuesMeasuresVO> values;

    public String getSensorId() {
        return sensorId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<MqttValuesMeasuresVO> getValues() {
        return values;
    }
}
