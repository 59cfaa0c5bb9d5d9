package com.melrotra.apps.tresollos.sdk.iot;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiPushMeasureData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A geofence transition carried as the payload of an IoTTrigger with TRIGGER_ORIGIN_GEOFENCING:
 * the geofence (location) id, its type and the action, "Enter", "Dwell" or "Exit".
 */
public class IoTGeofencingData implements Serializable {

    private String id;
    private String type;
    private String action;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Empty list for a trigger without data, else Geofence, Type and Action. The payload must be
     * an IoTGeofencingData or the cast throws.
     */
    public static List<MobileApiPushMeasureData> getSensorMeasureData(IoTTrigger trigger) {
        List<MobileApiPushMeasureData> dataList = new ArrayList<>();
        if (trigger.getData() != null) {
            IoTGeofencingData data = (IoTGeofencingData) trigger.getData();
            dataList.add(new MobileApiPushMeasureData(data, MobileApiPushMeasureData.NAME_GEOFENCE));
            dataList.add(new MobileApiPushMeasureData(data, MobileApiPushMeasureData.NAME_TYPE));
            dataList.add(new MobileApiPushMeasureData(data, MobileApiPushMeasureData.NAME_ACTION));
        }
        return dataList;
    }
}
