/*
 * Holds sensor settings deserialized by Gson from a flat JSON object whose keys contain dots, such
 * as "location.enabled", and answers each query with a usable value. Every getter replaces a
 * missing key, stored as null, with a default. Every time getter multiplies the stored value by
 * 1000, turning seconds into milliseconds. Setters store the raw value unchanged, so values given
 * to them must be in seconds, not the milliseconds the getters return.
 */
package com.melrotra.apps.tresollos.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Class to hold sensor Configuration data
 */

public class TresOllosSensorConfiguration {
    @SerializedName("location.enabled")
    @Expose
    private Boolean locationEnabled;
    /**
     * Stored as received; getLocationTimeInterval scales it by 1000, and all other time fields
     * follow the same rule.
     */
    @SerializedName("location.time_interval")
    @Expose
    private Long locationTimeInterval;
    /**
     * Resolution and minimum distance are returned as stored, without the 1000 scaling, defaulting
     * to 20 and 50.
     */
    @SerializedName("location.parameters.resolution")
    @Expose
    private Integer locationResolution;
    @SerializedName("location.parameters.min_distance")
    @Expose
    private Integer locationMinDistance;
    @SerializedName("location.parameters.timeout")
    @Expose
    private Long locationTimeout;
    @SerializedName("neura.enabled")
    @Expose
    private Boolean neuraEnabled;
    @SerializedName("neura.time_interval")
    @Expose
    private Long neuraTimeInterval;
    @SerializedName("wifi_info.enabled")
    @Expose
    private Boolean wifiEnabled;
    @SerializedName("wifi_info.time_interval")
    @Expose
    private Long wifiTimeInterval;
    @SerializedName("user_movement.enabled")
    @Expose
    private Boolean userMovementEnabled;
    @SerializedName("user_movement.time_interval")
    @Expose
    private Long userMovementTimeInterval;
    @SerializedName("activity_logger.enabled")
    @Expose
    private Boolean activityLoggerEnabled;
    @SerializedName("activity_logger.time_interval")
    @Expose
    private Long activityLoggerTimeInterval;
    @SerializedName("battery.enabled")
    @Expose
    private Boolean batteryEnabled;
    @SerializedName("battery.time_interval")
    @Expose
    private Long batteryTimeInterval;
    @SerializedName("heart_beat.enabled")
    @Expose
    private Boolean heartbeatEnabled;
    @SerializedName("heart_beat.time_interval")
    @Expose
    private Long heartbeatTimeInterval;
    @SerializedName("geofence.dwell_delay")
    @Expose
    private Long geofenceDwellDelay;
    @SerializedName("geofence.enabled")
    @Expose
    private Boolean geofenceEnabled;

    //Location
    public Boolean getLocationEnabled() {
        // Never returns null; a missing key means enabled. The same default of true applies to
        // wifi, user movement, activity logger, battery and heartbeat, while neura and geofence
        // default to false.
        return locationEnabled != null ? locationEnabled : true;
    }

    public void setLocationEnabled(Boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public Long getLocationTimeInterval() {
        // Example: a stored 120 yields 120000, and an absent key yields 300 * 1000 = 300000. The
        // long literal keeps the product in long arithmetic.
        return locationTimeInterval != null ? locationTimeInterval * 1000L : 300 * 1000L;
    }

    /**
     * Takes seconds. Passing the getter's 300000 back in would make the getter return 300000000.
     */
    public void setLocationTimeInterval(Long locationTimeInterval) {
        this.locationTimeInterval = locationTimeInterval;
    }

    public Integer getLocationResolution() {
        return locationResolution != null ? locationResolution : 20;
    }

    public void setLocationResolution(Integer locationResolution) {
        this.locationResolution = locationResolution;
    }

    public Integer getLocationMinDistance() {
        return locationMinDistance != null ? locationMinDistance : 50;
    }

    public void setLocationMinDistance(Integer locationMinDistance) {
        this.locationMinDistance = locationMinDistance;
    }

    public Long getLocationTimeout() {
        // An absent key gives 10 * 1000 = 10000, and a stored 30 gives 30000.
        return locationTimeout != null ? locationTimeout * 1000L : 10 * 1000L;
    }

    public void setLocationTimeout(Long locationTimeout) {
        this.locationTimeout = locationTimeout;
    }

    //Neura
    public Boolean getNeuraEnabled() {
        // Neura stays off unless the key is present and true.
        return neuraEnabled != null ? neuraEnabled : false;
    }

    public void setNeuraEnabled(Boolean neuraEnabled) {
        this.neuraEnabled = neuraEnabled;
    }

    public Long getNeuraTimeInterval() {
        // With the key absent this returns 0, unlike most other intervals, whose default is
        // 300000; the literal 0 widens to long before boxing.
        return neuraTimeInterval != null ? neuraTimeInterval * 1000L : 0;
    }

    public void setNeuraTimeInterval(Long neuraTimeInterval) {
        this.neuraTimeInterval = neuraTimeInterval;
    }

    //Wifi
    public Boolean getWifiEnabled() {
        return wifiEnabled != null ? wifiEnabled : true;
    }

    public void setWifiEnabled(Boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }

    public Long getWifiTimeInterval() {
        // An absent key gives 300000, as for location, user movement, activity logger, battery and
        // heartbeat.
        return wifiTimeInterval != null ? wifiTimeInterval * 1000L : 300 * 1000L;
    }

    public void setWifiTimeInterval(Long wifiTimeInterval) {
        this.wifiTimeInterval = wifiTimeInterval;
    }

    //UserMovement
    public Boolean getUserMovementEnabled() {
        return userMovementEnabled != null ? userMovementEnabled : true;
    }

    public void setUserMovementEnabled(Boolean userMovementEnabled) {
        this.userMovementEnabled = userMovementEnabled;
    }

    public Long getUserMovementTimeInterval() {
        return userMovementTimeInterval != null ? userMovementTimeInterval * 1000L : 300 * 1000L;
    }

    public void setUserMovementTimeInterval(Long userMovementTimeInterval) {
        this.userMovementTimeInterval = userMovementTimeInterval;
    }

    //Activity Logger
    public Boolean getActivityLoggerEnabled() {
        return activityLoggerEnabled != null ? activityLoggerEnabled : true;
    }

    public void setActivityLoggerEnabled(Boolean activityLoggerEnabled) {
        this.activityLoggerEnabled = activityLoggerEnabled;
    }

    public Long getActivityLoggerTimeInterval() {
        return activityLoggerTimeInterval != null ? activityLoggerTimeInterval * 1000L : 300 * 1000L;
    }

    public void setActivityLoggerTimeInterval(Long activityLoggerTimeInterval) {
        this.activityLoggerTimeInterval = activityLoggerTimeInterval;
    }

    //Battery
    public Boolean getBatteryEnabled() {
        return batteryEnabled != null ? batteryEnabled : true;
    }

    public void setBatteryEnabled(Boolean batteryEnabled) {
        this.batteryEnabled = batteryEnabled;
    }

    public Long getBatteryTimeInterval() {
        // Once the Long is unboxed, the int literal 1000 is promoted to long, so the result
        // matches the other getters; for example, 60 becomes 60000.
        return batteryTimeInterval != null ? batteryTimeInterval * 1000 : 300 * 1000L;
    }

    public void setBatteryTimeInterval(Long batteryTimeInterval) {
        this.batteryTimeInterval = batteryTimeInterval;
    }

    //Heart beat
    public Boolean getHeartbeatEnabled() {
        return heartbeatEnabled != null ? heartbeatEnabled : true;
    }

    public void setHeartbeatEnabled(Boolean heartbeatEnabled) {
        this.heartbeatEnabled = heartbeatEnabled;
    }

    public Long getHeartbeatTimeInterval() {
        return heartbeatTimeInterval != null ? heartbeatTimeInterval * 1000L : 300 * 1000L;
    }

    public void setHeartbeatTimeInterval(Long heartbeatTimeInterval) {
        this.heartbeatTimeInterval = heartbeatTimeInterval;
    }

    //Geofence
    public Long getGeofenceDwellDelay() {
        // An absent key gives 60 * 1000 = 60000, and a stored 5 gives 5000.
        return geofenceDwellDelay != null ? geofenceDwellDelay * 1000L : 60 * 1000L;
    }

    public void setGeofenceDwellDelay(Long geofenceDwellDelay) {
        this.geofenceDwellDelay = geofenceDwellDelay;
    }

    public Boolean getGeofenceEnabled() {
        // Geofencing stays disabled when the key is absent.
        return geofenceEnabled != null ? geofenceEnabled : false;
    }

    public void setGeofenceEnabled(Boolean geofenceEnabled) {
        this.geofenceEnabled = geofenceEnabled;
    }
}
