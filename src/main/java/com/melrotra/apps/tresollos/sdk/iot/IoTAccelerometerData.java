/*
 * Serializable holder for one accelerometer reading: a movement flag and the three axis values,
 * with a static helper that wraps a trigger's reading for the push API.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiPushMeasureData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IoTAccelerometerData implements Serializable {
    /**
     * Movement flag carried alongside the raw axis values; this class only stores it.
     */
    private boolean mobileMovement;
    private float x;
    private float y;
    private float z;

    public boolean getMobileMovement() {
        return mobileMovement;
    }

    public void setMobileMovement(boolean mobileMovement) {
        this.mobileMovement = mobileMovement;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public IoTAccelerometerData() {
    }

    public IoTAccelerometerData(boolean movement, float x, float y, float z) {
        this.mobileMovement = movement;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Returns an empty list when the trigger has no data, otherwise a single wrapped measure; the
     * cast throws ClassCastException if the trigger carries another data type.
     */
    public static List<MobileApiPushMeasureData> getSensorMeasureData(IoTTrigger trigger) {
        List<MobileApiPushMeasureData> dataList = new ArrayList<>();
        if (trigger.getData() != null) {
            IoTAccelerometerData data = (IoTAccelerometerData) trigger.getData();
            dataList.add(new MobileApiPushMeasureData(data));
        }
        return dataList;
    }

}
