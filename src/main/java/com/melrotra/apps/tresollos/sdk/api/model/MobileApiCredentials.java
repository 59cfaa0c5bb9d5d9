package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * MQTT credentials of an admin device, saved as user_mqtt and password_mqtt.
 */
public class MobileApiCredentials {

    @Expose
    @SerializedName("user")
    private String user;
    @Expose
    @SerializedName("password")
    private String password;

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
