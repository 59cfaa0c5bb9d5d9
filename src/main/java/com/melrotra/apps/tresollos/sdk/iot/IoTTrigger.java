/*
 * Sensor event record holding integer type, status and origin codes plus a payload whose class
 * depends on the origin. Both constructors assign a random UUID id and the current time in
 * milliseconds. Triggers sort oldest first by that time.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.UUID;

public class IoTTrigger implements Serializable, Comparable<IoTTrigger> {

    /**
     *  Types
     */
    public static final int TRIGGER_TYPE_STATUS = 1;

    /**
     *  Statuses
     */
    public static final int TRIGGER_STATUS_SENSOR_RUNNING = 1;
    public static final int TRIGGER_STATUS_SENSOR_STOPPED = 2;

    /**
     *  Origins
     */
    public static final int TRIGGER_ORIGIN_ACCELEROMETER = 1;
    public static final int TRIGGER_ORIGIN_BATTERY = 3;
    public static final int TRIGGER_ORIGIN_GPS = 4;
    public static final int TRIGGER_ORIGIN_WIFI = 5;
    public static final int TRIGGER_ORIGIN_HEART_BEAT = 6;
    public static final int TRIGGER_ORIGIN_GEOFENCING = 8;
    public static final int TRIGGER_ORIGIN_ACTIVITY = 9;

    /**
     * These share values with the status and origin codes, so the meaning of a number depends on
     * which field holds it.
     */
    public static final int TRIGGER_ARRIVE_LOCATION = 2;
    public static final int TRIGGER_LEFT_LOCATION = 3;
    public static final int TRIGGER_STAY_LOCATION = 4;

    private boolean isRetrying;
    private String id;
    private long timestamp;
    private int type;
    private int status;
    private int origin;
    /**
     * When built by IoTTriggerDeserializer, its class follows the origin, for example IoTWifiData
     * for the wifi origin. Heartbeat and unknown origins leave it null there.
     */
    private Object data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isRetrying() {
        return isRetrying;
    }

    public void setRetrying(boolean retrying) {
        isRetrying = retrying;
    }

    /**
     * The deserializer starts from this constructor and then overwrites the generated id and time
     * with the values from the JSON.
     */
    public IoTTrigger () {
        id = UUID.randomUUID().toString();
        timestamp = System.currentTimeMillis();
    }

    public IoTTrigger (int type, int status, int origin, Object data) {
        id = UUID.randomUUID().toString();
        timestamp = System.currentTimeMillis();

        this.type = type;
        this.status = status;
        this.origin = origin;
        this.data = data;
    }

    /**
     * Sorts in ascending timestamp order. Two triggers made in the same millisecond compare as 0
     * even though their ids differ.
     */
    @Override
    public int compareTo(@NonNull IoTTrigger IoTTrigger) {
        return Long.compare(timestamp, IoTTrigger.getTimestamp());
    }
}
