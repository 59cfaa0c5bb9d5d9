/*
 * Item model that Gson parses from JSON and that also travels through Android Parcels. It holds
 * identity, kind, name and thumbnail, a position with a radius, a linked geofence, a movement
 * status with its timestamp, and an alive flag. getLatLng turns the two coordinates into a maps
 * LatLng. writeToParcel and the private Parcel constructor handle the Parcel order by hand.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileApiItem implements Parcelable {

    @Expose
    @SerializedName("alive")
    private boolean alive;
    @Expose
    @SerializedName("geofenceId")
    private int geofenceId;
    @Expose
    @SerializedName("geofenceName")
    private String geofenceName;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("kind")
    private String kind;
    /**
     * lat and lng are doubles, so JSON without them yields 0.0 rather than null, and a position of
     * 0,0 cannot be told apart from a missing one.
     */
    @Expose
    @SerializedName("lat")
    private double lat;
    @Expose
    @SerializedName("lng")
    private double lng;
    @Expose
    @SerializedName("movementStatus")
    private String movementStatus;
    @Expose
    @SerializedName("movementStatusDate")
    private long movementStatusDate;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("radius")
    private int radius;
    @Expose
    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;

    public int getGeofenceId() {
        return geofenceId;
    }

    public void setGeofenceId(int geofenceId) {
        this.geofenceId = geofenceId;
    }

    public String getGeofenceName() {
        return geofenceName;
    }

    public void setGeofenceName(String geofenceName) {
        this.geofenceName = geofenceName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public double getLat() {
        return lat;
    }

    /**
     * Builds a new LatLng from the current lat and lng on each call. LatLng clamps latitude to
     * -90..90 and wraps longitude into -180..180, so out-of-range values come back changed; for
     * example, a lng of 190 becomes -170.
     */
    public LatLng getLatLng() {
        return new LatLng(this.getLat(), this.getLng());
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

    public String getMovementStatus() {
        return movementStatus;
    }

    public void setMovementStatus(String movementStatus) {
        this.movementStatus = movementStatus;
    }

    public long getMovementStatusDate() {
        return movementStatusDate;
    }

    public void setMovementStatusDate(long movementStatusDate) {
        this.movementStatusDate = movementStatusDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    /**
     * No-argument constructor that Gson can use to create the object before setting fields from
     * JSON. Keys absent from the JSON leave their fields at the defaults.
     */
    public MobileApiItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order differs from the field declarations, with alive written last. The private Parcel
     * constructor reads in exactly this order, so both have to change together. For example,
     * inserting a new int after id here but not there would make kind be read from the int's
     * bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.geofenceId);
        dest.writeString(this.geofenceName);
        dest.writeInt(this.id);
        dest.writeString(this.kind);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.movementStatus);
        dest.writeLong(this.movementStatusDate);
        dest.writeString(this.name);
        dest.writeInt(this.radius);
        dest.writeString(this.thumbnailUrl);
        // The boolean goes as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        dest.writeByte(this.alive ? (byte) 1 : (byte) 0);
    }

    private MobileApiItem(Parcel in) {
        this.geofenceId = in.readInt();
        this.geofenceName = in.readString();
        this.id = in.readInt();
        this.kind = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.movementStatus = in.readString();
        this.movementStatusDate = in.readLong();
        this.name = in.readString();
        this.radius = in.readInt();
        this.thumbnailUrl = in.readString();
        this.alive = in.readByte() != 0;
    }

    /**
     * Android requires this public static field under exactly this name to rebuild items from a
     * Parcel and to make arrays of them.
     */
    public static final Creator<MobileApiItem> CREATOR = new Creator<MobileApiItem>() {
        public MobileApiItem createFromParcel(Parcel source) {
            return new MobileApiItem(source);
        }

        public MobileApiItem[] newArray(int size) {
            return new MobileApiItem[size];
        }
    };
}
