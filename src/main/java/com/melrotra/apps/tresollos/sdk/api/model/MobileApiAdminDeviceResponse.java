package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to the creation of an admin device. It is stored whole as the configuration's admin
 * device; its id names the device for the credentials and logout calls.
 */
public class MobileApiAdminDeviceResponse {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("backendSensorId")
    private String backendSensorId;
    @Expose
    @SerializedName("hubId")
    private String hubId;

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getBackendSensorId() {
        return backendSensorId;
    }

    public String getHubId() {
        return hubId;
    }
}
