package com.melrotra.apps.tresollos.sdk.iot;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiPushMeasureData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A location fix carried as the payload of an IoTTrigger with TRIGGER_ORIGIN_GPS, with the id of
 * the geofence the device was last seen inside (null when outside every geofence).
 */
public class IoTGPSData implements Serializable {

    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private String address;
    private String geofenceId;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGeofenceId() {
        return geofenceId;
    }

    public void setGeofenceId(String geofenceId) {
        this.geofenceId = geofenceId;
    }

    /**
     * Empty list for a trigger without data, else Latitude, Longitude, Radius (the accuracy) and
     * Geofence. The payload must be an IoTGPSData or the cast throws.
     */
    public static List<MobileApiPushMeasureData> getSensorMeasureData(IoTTrigger trigger) {
        List<MobileApiPushMeasureData> dataList = new ArrayList<>();
        if (trigger.getData() != null) {
            IoTGPSData data = (IoTGPSData) trigger.getData();
            dataList.add(new MobileApiPushMeasureData(data, MobileApiPushMeasureData.NAME_LATITUDE));
            dataList.add(new MobileApiPushMeasureData(data, MobileApiPushMeasureData.NAME_LONGITUDE));
            dataList.add(new MobileApiPushMeasureData(data, MobileApiPushMeasureData.NAME_RADIUS));
            dataList.add(new MobileApiPushMeasureData(data, MobileApiPushMeasureData.NAME_GEOFENCE));
        }
        return dataList;
    }
}
