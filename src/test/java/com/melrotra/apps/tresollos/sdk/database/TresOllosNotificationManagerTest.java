package com.melrotra.apps.tresollos.sdk.database;

import static com.lanvato.apps.hogar.testing.StandIns.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.testing.StandIns;
import com.melrotra.apps.tresollos.sdk.iot.IoTAccelerometerData;
import com.melrotra.apps.tresollos.sdk.iot.IoTActivityData;
import com.melrotra.apps.tresollos.sdk.iot.IoTGPSData;
import com.melrotra.apps.tresollos.sdk.iot.IoTTrigger;
import com.melrotra.apps.tresollos.sdk.iot.IoTWifiData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class TresOllosNotificationManagerTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Builds a sensor-running status trigger from the activity origin whose data carries only the
     * given activity type.
     */
    private static IoTTrigger activity(IoTActivityData.IoTActivityType type) {
        IoTActivityData data = new IoTActivityData();
        data.setActivityType(type);
        return new IoTTrigger(IoTTrigger.TRIGGER_TYPE_STATUS, IoTTrigger.TRIGGER_STATUS_SENSOR_RUNNING, IoTTrigger.TRIGGER_ORIGIN_ACTIVITY, data);
    }

    @Test
    public void triggerIsPublishedAsSensorData() {
        StandIns.session(context, true);
        IoTTrigger trigger = activity(IoTActivityData.IoTActivityType.ON_FOOT);
        TresOllosNotificationManager.getInstance(context).sendTrigger(trigger);
        await(() -> standIns.backend().lastReceived("publish") != null);

        JsonObject body = standIns.backend().lastReceived("publish").getAsJsonObject();
        // The stored session's SENSOR_ID "90" becomes the published sensorId.
        assertEquals("90", body.get("sensorId").getAsString());
        assertEquals(trigger.getTimestamp(), body.get("timestamp").getAsLong());
        assertEquals("UserMovementStatus", body.get("type").getAsString());
        assertEquals("UserMovementStatus", body.get("name").getAsString());
        // An activity trigger becomes one measure named UserMovementStatus, with an empty uom and
        // the activity type's name as its value.
        assertEquals("[{\"name\":\"UserMovementStatus\",\"uom\":\"\",\"value\":\"ON_FOOT\"}]", body.get("values").toString());
    }

    @Test
    public void triggerThatFailedIsSentAgainAfterTheNextOne() {
        StandIns.session(context, false);
        System.setProperty("hogar.backend", "http://127.0.0.1:1");
        TresOllosNotificationManager.getInstance(context).sendTrigger(activity(IoTActivityData.IoTActivityType.STILL));
        // The list key appears only once the first send has failed and the trigger has been stored
        // for a retry.
        await(() -> context.getSharedPreferences("PENDING_TRIGGERS", 0).contains("PENDING_TRIGGERS_LIST"));

        System.setProperty("hogar.backend", standIns.backend().baseUrl());
        TresOllosNotificationManager.getInstance(context).sendTrigger(activity(IoTActivityData.IoTActivityType.IN_VEHICLE));
        // Two publishes are expected: the new IN_VEHICLE trigger and the stored STILL one. The
        // TreeSet sorts the values, so the order in which they went out is not checked.
        await(() -> standIns.backend().received("publish").size() == 2);
        Set<String> sent = new TreeSet<>();
        for (JsonElement body : standIns.backend().received("publish")) {
            sent.add(body.getAsJsonObject().getAsJsonArray("values").get(0).getAsJsonObject().get("value").getAsString());
        }
        assertEquals("[IN_VEHICLE, STILL]", sent.toString());
    }

    @Test
    public void triggersThatFailedAreSentAgainWithAllTheirValues() {
        StandIns.session(context, false);
        System.setProperty("hogar.backend", "http://127.0.0.1:1");
        IoTWifiData wifi = new IoTWifiData();
        wifi.setWifiConnectionStatus("True");
        wifi.setSsid("casa");
        wifi.setBssid("aa:bb");
        wifi.setIp("192.168.1.5");
        // The rssid and the accuracy set here come back as the SignalLevel and Radius measures in
        // the assertion below.
        wifi.setRssid(-60);
        wifi.setFrequency(2412);
        wifi.setLinkSpeed(72);
        IoTGPSData gps = new IoTGPSData();
        gps.setLatitude(42.5);
        gps.setLongitude(-8.5);
        gps.setAccuracy(12);
        gps.setGeofenceId("7");
        sendRunning(IoTTrigger.TRIGGER_ORIGIN_WIFI, wifi);
        sendRunning(IoTTrigger.TRIGGER_ORIGIN_GPS, gps);
        sendRunning(IoTTrigger.TRIGGER_ORIGIN_ACCELEROMETER, new IoTAccelerometerData(true, 0, 0, 9.8f));
        // Splitting on the quoted "id" key yields one more piece than it has matches, so a length
        // of 4 means three stored triggers, one per sendRunning call.
        await(() -> context.getSharedPreferences("PENDING_TRIGGERS", 0).getString("PENDING_TRIGGERS_LIST", "").split("\"id\"").length == 4);

        System.setProperty("hogar.backend", standIns.backend().baseUrl());
        TresOllosNotificationManager.getInstance(context).sendTrigger(activity(IoTActivityData.IoTActivityType.STILL));
        // Four publishes are expected: the three stored triggers plus the new STILL one.
        await(() -> standIns.backend().received("publish").size() == 4);
        Set<String> values = new TreeSet<>();
        for (JsonElement body : standIns.backend().received("publish")) {
            for (JsonElement value : body.getAsJsonObject().getAsJsonArray("values")) {
                JsonObject measure = value.getAsJsonObject();
                // A measure without a "value" key would show as "=null"; none appears in the
                // expected set, so every measure carried a value.
                values.add(measure.get("name").getAsString() + "=" + (measure.has("value") ? measure.get("value").getAsString() : null));
            }
        }
        // There are 13 measures: 7 from the wifi data, 4 from the GPS data, MobileMovement from
        // the accelerometer and UserMovementStatus from the activity trigger.
        assertEquals("[BSSID=aa:bb, Frequency=2412, Geofence=7, IP=192.168.1.5, Latitude=42.5, LinkSpeed=72, Longitude=-8.5, "
                + "MobileMovement=True, Radius=12, SSID=casa, SignalLevel=-60, UserMovementStatus=STILL, WifiConnectionStatus=True]", values.toString());
    }

    /**
     * Sends a sensor-running status trigger with the given origin and its data object.
     */
    private void sendRunning(int origin, Object data) {
        TresOllosNotificationManager.getInstance(context).sendTrigger(new IoTTrigger(IoTTrigger.TRIGGER_TYPE_STATUS, IoTTrigger.TRIGGER_STATUS_SENSOR_RUNNING, origin, data));
    }
}
