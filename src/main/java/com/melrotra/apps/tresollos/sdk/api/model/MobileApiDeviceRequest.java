/*
 * Builds the JSON body describing this phone from the given alias and FCM token, the platform's
 * Build fields and a uuid from SdkConstants. Only the uuid can be read back from the object.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;

/**
 * Body of the admin and slave device creation calls: this phone as a device of the user, with its
 * FCM token so that pushes reach it.
 */
public class MobileApiDeviceRequest {

    @Expose
    @SerializedName("alias")
    private String alias;
    @Expose
    @SerializedName("kind")
    private String kind;
    @Expose
    @SerializedName("make")
    private String make;
    @Expose
    @SerializedName("model")
    private String model;
    @Expose
    @SerializedName("notificationsEnabled")
    private boolean notificationsEnabled;
    @Expose
    @SerializedName("os")
    private MobileApiOperatingSystem os;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("uuid")
    private String uuid;

    public MobileApiDeviceRequest(String alias, String fcmToken, Context context) {
        this.alias = alias;
        // kind is fixed to "ANDROID" and notificationsEnabled to true for every request built
        // here, and callers cannot change either.
        this.kind = "ANDROID";
        this.make = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.notificationsEnabled = true;
        // The SDK level is turned into text because MobileApiOperatingSystem keeps both values as
        // strings; an SDK level of 28 is sent as "28".
        this.os = new MobileApiOperatingSystem(Build.VERSION.RELEASE, String.valueOf(Build.VERSION.SDK_INT));
        this.token = fcmToken;
        // The uuid comes from SdkConstants.getDeviceUuid with the given context, and getUuid
        // returns that same value.
        this.uuid = SdkConstants.getDeviceUuid(context);
    }

    public String getUuid() {
        return uuid;
    }
}
