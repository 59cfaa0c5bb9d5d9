/*
 * Lifecycle that every sensor controller shares: connect, disconnect, state check and trigger
 * delivery.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import android.content.Context;

interface IoTSensorController {
    void connect (Context context);
    void disconnect();
    boolean isConnected();
    void sendTrigger(IoTTrigger iot);
}
