/*
 * Serializable holder for one coarse activity type, with a helper that wraps a trigger's activity
 * for the push API.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiPushMeasureData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IoTActivityData implements Serializable {

    public enum IoTActivityType {
        STILL, ON_FOOT, ON_BIKE, IN_VEHICLE
    }

    private IoTActivityType activityType;

    public IoTActivityType getActivityType() {
        return activityType;
    }

    public void setActivityType(IoTActivityType activityType) {
        this.activityType = activityType;
    }

    /**
     * Returns zero or one measures; a trigger whose data is not IoTActivityData makes the cast
     * throw.
     */
    public static List<MobileApiPushMeasureData> getSensorMeasureData(IoTTrigger trigger) {
        List<MobileApiPushMeasureData> dataList = new ArrayList<>();
        if (trigger.getData() != null) {
            IoTActivityData data = (IoTActivityData) trigger.getData();
            dataList.add(new MobileApiPushMeasureData(data));
        }
        return dataList;
    }
}
