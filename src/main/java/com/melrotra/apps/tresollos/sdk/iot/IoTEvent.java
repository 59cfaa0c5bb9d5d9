/*
 * Holds a single event kind chosen from three enum values.
 */
package com.melrotra.apps.tresollos.sdk.iot;

public class IoTEvent {

    public enum IoTEventType {
        NEW_LOCATION, KEEP_ALIVE, ALERT
    }

    private IoTEventType type;

    public IoTEventType getType() {
        return type;
    }

    public void setType(IoTEventType type) {
        this.type = type;
    }
}
