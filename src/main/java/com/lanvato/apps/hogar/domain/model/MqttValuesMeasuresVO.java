/*
 * Holds one named value and its unit as strings, plus a long hash code field. It has getters only,
 * so the values come from field-level mapping.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;

public class MqttValuesMeasuresVO {
    @Expose
    private String name;

    @Expose
    private String value;

    @Expose
    private String uom;

    @Expose
    private long hashCode;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUom() {
        return uom;
    }

    public long getHashCode() {
        return hashCode;
    }
}
