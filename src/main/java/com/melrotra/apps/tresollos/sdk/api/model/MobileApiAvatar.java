package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body choosing one of the default avatars (SdkConstants.AVATARS_R / AVATARS_K) for a sensor.
 */
public class MobileApiAvatar {

    @Expose
    @SerializedName("avatar")
    private String avatar;

    public MobileApiAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
