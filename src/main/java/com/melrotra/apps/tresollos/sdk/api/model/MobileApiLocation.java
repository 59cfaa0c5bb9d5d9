package com.melrotra.apps.tresollos.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A geofence (place) of the user: a named circle of rad meters around lat/lng with a type such as
 * "HOME". Carried as JSON, stored as JSON in the preferences and passed between the geofence
 * screens as a Parcel.
 */
public class MobileApiLocation implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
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
    @Expose
    @SerializedName("rad")
    private int rad;
    @Expose
    @SerializedName("type")
    private String type;

    public MobileApiLocation() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getRad() {
        return rad;
    }

    public void setRad(int rad) {
        this.rad = rad;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The body sent to create or update this location. The id is not part of it: it goes in the
     * query of the update.
     */
    public MobileApiLocationRequest getRequest() {
        return new MobileApiLocationRequest(name, description, lat, lng, rad, type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeInt(this.rad);
        dest.writeString(this.type);
    }

    private MobileApiLocation(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.rad = in.readInt();
        this.type = in.readString();
    }

    public static final Creator<MobileApiLocation> CREATOR = new Creator<MobileApiLocation>() {
        public MobileApiLocation createFromParcel(Parcel source) {
            return new MobileApiLocation(source);
        }

        public MobileApiLocation[] newArray(int size) {
            return new MobileApiLocation[size];
        }
    };
}
