package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Activation code handed by an admin to a slave device, which creates its device with it.
 */
public class MobileApiActivationCode {

    @Expose
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}
