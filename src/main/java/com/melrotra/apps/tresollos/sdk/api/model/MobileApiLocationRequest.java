/*
 * Body of the location create and update calls. Every field comes from the constructor and nothing
 * reads them back, so they reach the server only through JSON serialization.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the location create and update calls, built by MobileApiLocation.getRequest().
 */
public class MobileApiLocationRequest {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("lat")
    private double lat;
    @Expose
    @SerializedName("lng")
    private double lng;
    /**
     * rad is an int, as in MobileApiLocation, so the radius travels in whole meters.
     */
    @Expose
    @SerializedName("rad")
    private int rad;
    @Expose
    @SerializedName("type")
    private String type;

    public MobileApiLocationRequest(String name, String description, double lat, double lng, int rad, String type) {
        this.name = name;
        this.description = description;
        this.lat = lat;
        this.lng = lng;
        this.rad = rad;
        this.type = type;
    }
}
