package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Alarm range of one measure of a sensor: enabled, min and max, as sent in the ranges calls.
 */
public class MobileApiRange {

    @Expose
    @SerializedName("enabled")
    private boolean enabled;
    @Expose
    @SerializedName("min")
    private float min;
    @Expose
    @SerializedName("max")
    private float max;

    public MobileApiRange(boolean enabled, float min, float max) {
        this.enabled = enabled;
        this.min = min;
        this.max = max;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }
}
