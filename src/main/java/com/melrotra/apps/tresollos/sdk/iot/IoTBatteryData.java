/*
 * Serializable holder for a battery level and a state string, with a helper that wraps a trigger's
 * battery data as a push API measure.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiPushMeasureData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IoTBatteryData implements Serializable {
    private float nivel;
    private String estado;

    public float getNivel() {
        return nivel;
    }

    public void setNivel(float nivel) {
        this.nivel = nivel;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public IoTBatteryData() {
    }

    public IoTBatteryData(float nivel, String estado) {
        this.nivel = nivel;
        this.estado = estado;
    }

    /**
     * Yields an empty list for a trigger with no data and one measure otherwise; non-battery data
     * makes the cast throw.
     */
    public static List<MobileApiPushMeasureData> getSensorMeasureData(IoTTrigger trigger) {
        List<MobileApiPushMeasureData> dataList = new ArrayList<>();
        if (trigger.getData() != null) {
            IoTBatteryData data = (IoTBatteryData) trigger.getData();
            dataList.add(new MobileApiPushMeasureData(data));
        }
        return dataList;
    }

}
