package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a slave activation: the password, kept as the slave's session token, and its sensor id.
 */
public class MobileApiSlaveDeviceResponse {

    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("sensorId")
    private String sensorId;

    public String getPassword() {
        return password;
    }

    public String getSensorId() {
        return sensorId;
    }
}
