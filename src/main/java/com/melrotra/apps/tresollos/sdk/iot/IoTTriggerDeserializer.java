/*
 * Rebuilds an IoTTrigger from JSON for Gson and chooses the payload class by origin. deserialize
 * copies the five header fields, then, if a data member exists, passes it to the helper for that
 * origin. Each helper starts from an empty object and sets only the keys present, so missing keys
 * keep Java defaults. For example, the wifi origin with data {"ssid":"home"} yields an IoTWifiData
 * with that SSID, a null status and every number 0.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class IoTTriggerDeserializer implements JsonDeserializer<IoTTrigger> {
    @Override
    public IoTTrigger deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // The input must be a JSON object. The keys id, timestamp, type, status and origin are
        // required: get returns null for a missing key, and the accessor call on it then throws.
        JsonObject jsonObject = json.getAsJsonObject();

        IoTTrigger iotTrigger = new IoTTrigger();
        iotTrigger.setId(jsonObject.get("id").getAsString());
        iotTrigger.setTimestamp(jsonObject.get("timestamp").getAsLong());
        iotTrigger.setType(jsonObject.get("type").getAsInt());
        iotTrigger.setStatus(jsonObject.get("status").getAsInt());
        iotTrigger.setOrigin(jsonObject.get("origin").getAsInt());
        // Without a data member the payload stays null. For a handled origin, data must be a JSON
        // object, or getAsJsonObject throws.
        if (jsonObject.get("data") != null) {
            JsonObject jsonDataObject;
            // Origins without a case, such as heartbeat or any unknown number, leave the payload
            // null even when data is present.
            switch (iotTrigger.getOrigin()) {
                case IoTTrigger.TRIGGER_ORIGIN_ACCELEROMETER:
                    jsonDataObject = jsonObject.getAsJsonObject("data");
                    iotTrigger.setData(accelerometerData(jsonDataObject));
                    break;
                case IoTTrigger.TRIGGER_ORIGIN_BATTERY:
                    jsonDataObject = jsonObject.getAsJsonObject("data");
                    iotTrigger.setData(batteryData(jsonDataObject));
                    break;
                case IoTTrigger.TRIGGER_ORIGIN_GPS:
                    jsonDataObject = jsonObject.getAsJsonObject("data");
                    iotTrigger.setData(gpsData(jsonDataObject));
                    break;
                case IoTTrigger.TRIGGER_ORIGIN_WIFI:
                    jsonDataObject = jsonObject.getAsJsonObject("data");
                    iotTrigger.setData(wifiData(jsonDataObject));
                    break;
                case IoTTrigger.TRIGGER_ORIGIN_GEOFENCING:
                    jsonDataObject = jsonObject.getAsJsonObject("data");
                    iotTrigger.setData(geofencingData(jsonDataObject));
                    break;
                case IoTTrigger.TRIGGER_ORIGIN_ACTIVITY:
                    jsonDataObject = jsonObject.getAsJsonObject("data");
                    iotTrigger.setData(activityData(jsonDataObject));
                    break;
            }
        }

        return iotTrigger;

    }

    /**
     * Any of the four keys may be missing. x, y and z are read as floats and mobileMovement as a
     * boolean, so {"x":1.5} gives x 1.5, y and z 0, and mobileMovement false.
     */
    private IoTAccelerometerData accelerometerData(JsonObject jsonAccelerometerDataObject) {
        IoTAccelerometerData object = new IoTAccelerometerData();
        if (jsonAccelerometerDataObject.get("mobileMovement") != null) {
            object.setMobileMovement(jsonAccelerometerDataObject.get("mobileMovement").getAsBoolean());
        }
        if (jsonAccelerometerDataObject.get("x") != null) {
            object.setX(jsonAccelerometerDataObject.get("x").getAsFloat());
        }
        if (jsonAccelerometerDataObject.get("y") != null) {
            object.setY(jsonAccelerometerDataObject.get("y").getAsFloat());
        }
        if (jsonAccelerometerDataObject.get("z") != null) {
            object.setZ(jsonAccelerometerDataObject.get("z").getAsFloat());
        }
        return object;
    }

    /**
     * The string must exactly match the name of an IoTActivityType constant. Otherwise valueOf
     * throws IllegalArgumentException, and deserializing the whole trigger fails.
     */
    private IoTActivityData activityData(JsonObject jsonDataObject) {
        IoTActivityData object = new IoTActivityData();
        if (jsonDataObject.get("activityType") != null) {
            object.setActivityType(IoTActivityData.IoTActivityType.valueOf(jsonDataObject.get("activityType").getAsString()));
        }
        return object;
    }

    /**
     * Reads estado as a string and nivel as a float, each only when present.
     */
    private IoTBatteryData batteryData(JsonObject jsonBatteryDataObject) {
        IoTBatteryData object = new IoTBatteryData();
        if (jsonBatteryDataObject.get("estado") != null) {
            object.setEstado(jsonBatteryDataObject.get("estado").getAsString());
        }
        if (jsonBatteryDataObject.get("nivel") != null) {
            object.setNivel(jsonBatteryDataObject.get("nivel").getAsFloat());
        }
        return object;
    }

    /**
     * Latitude, longitude and altitude are doubles and accuracy is a float; address and geofenceId
     * are copied as strings. For example, {"latitude":40.4} sets only latitude, and the rest stay
     * 0 or null.
     */
    private IoTGPSData gpsData(JsonObject jsonGPSDataObject) {
        IoTGPSData object = new IoTGPSData();
        if (jsonGPSDataObject.get("latitude") != null) {
            object.setLatitude(jsonGPSDataObject.get("latitude").getAsDouble());
        }
        if (jsonGPSDataObject.get("longitude") != null) {
            object.setLongitude(jsonGPSDataObject.get("longitude").getAsDouble());
        }
        if (jsonGPSDataObject.get("altitude") != null) {
            object.setAltitude(jsonGPSDataObject.get("altitude").getAsDouble());
        }
        if (jsonGPSDataObject.get("accuracy") != null) {
            object.setAccuracy(jsonGPSDataObject.get("accuracy").getAsFloat());
        }
        if (jsonGPSDataObject.get("address") != null) {
            object.setAddress(jsonGPSDataObject.get("address").getAsString());
        }
        if (jsonGPSDataObject.get("geofenceId") != null) {
            object.setGeofenceId(jsonGPSDataObject.get("geofenceId").getAsString());
        }
        return object;
    }

    /**
     * Maps eight keys. rssid, channel, frequency and linkSpeed are read as ints and the rest as
     * strings, so a non-numeric string under one of those four keys makes getAsInt throw.
     */
    private IoTWifiData wifiData(JsonObject jsonWifiDataObject) {
        IoTWifiData object = new IoTWifiData();
        if (jsonWifiDataObject.get("wifiConnectionStatus") != null) {
            object.setWifiConnectionStatus(jsonWifiDataObject.get("wifiConnectionStatus").getAsString());
        }
        if (jsonWifiDataObject.get("ssid") != null) {
            object.setSsid(jsonWifiDataObject.get("ssid").getAsString());
        }
        if (jsonWifiDataObject.get("bssid") != null) {
            object.setBssid(jsonWifiDataObject.get("bssid").getAsString());
        }
        if (jsonWifiDataObject.get("rssid") != null) {
            object.setRssid(jsonWifiDataObject.get("rssid").getAsInt());
        }
        if (jsonWifiDataObject.get("channel") != null) {
            object.setChannel(jsonWifiDataObject.get("channel").getAsInt());
        }
        if (jsonWifiDataObject.get("ip") != null) {
            object.setIp(jsonWifiDataObject.get("ip").getAsString());
        }
        if (jsonWifiDataObject.get("frequency") != null) {
            object.setFrequency(jsonWifiDataObject.get("frequency").getAsInt());
        }
        if (jsonWifiDataObject.get("linkSpeed") != null) {
            object.setLinkSpeed(jsonWifiDataObject.get("linkSpeed").getAsInt());
        }
        return object;
    }

    /**
     * Copies id, type and action as strings; each is read only when present.
     */
    private IoTGeofencingData geofencingData(JsonObject jsonGeofencingDataObject) {
        IoTGeofencingData object = new IoTGeofencingData();
        if (jsonGeofencingDataObject.get("id") != null) {
            object.setId(jsonGeofencingDataObject.get("id").getAsString());
        }
        if (jsonGeofencingDataObject.get("type") != null) {
            object.setType(jsonGeofencingDataObject.get("type").getAsString());
        }
        if (jsonGeofencingDataObject.get("action") != null) {
            object.setAction(jsonGeofencingDataObject.get("action").getAsString());
        }
        return object;
    }
}
