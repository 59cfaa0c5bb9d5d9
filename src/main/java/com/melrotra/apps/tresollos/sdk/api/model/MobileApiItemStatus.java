/*
 * Holds one item's status (liveness, battery, geofence, position, movement, name, thumbnail and
 * wifi), mapped to JSON keys through Gson annotations, and lets it travel between Android
 * components as a Parcelable. Gson fills the fields by their serialized keys. writeToParcel and
 * the private Parcel constructor flatten and rebuild those same fields in one fixed order.
 * setObject overwrites every field from another instance, so an existing object can be refreshed
 * in place.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileApiItemStatus implements Parcelable {

	@Expose
	@SerializedName("alive")
	private boolean alive;

	@Expose
	@SerializedName("batteryLevel")
	private int batteryLevel;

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

	@Expose
	@SerializedName("lat")
	private double lat;

	@Expose
	@SerializedName("lng")
	private double lng;

	@Expose
	@SerializedName("model")
	private String model;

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

	@Expose
	@SerializedName("wifi")
	private String wifi;

	public MobileApiItemStatus() {
	}

	public boolean isAlive() {
		return alive;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	public int getBatteryLevel() {
		return batteryLevel;
	}

	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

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

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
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

	public String getWifi() {
		return wifi;
	}

	public void setWifi(String wifi) {
		this.wifi = wifi;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in exactly the order the Parcel constructor reads them. Adding, removing
	 * or reordering a field here without the same change there shifts every later read and
	 * corrupts the rebuilt object. The flags argument is not consulted.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean is stored as a byte: true gives 1 and false gives 0.
		dest.writeByte(this.alive ? (byte) 1 : (byte) 0);
		dest.writeInt(this.batteryLevel);
		dest.writeInt(this.geofenceId);
		// writeString accepts null, so a null string field is restored as null.
		dest.writeString(this.geofenceName);
		dest.writeInt(this.id);
		dest.writeString(this.kind);
		dest.writeDouble(this.lat);
		dest.writeDouble(this.lng);
		dest.writeString(this.model);
		dest.writeString(this.movementStatus);
		dest.writeLong(this.movementStatusDate);
		dest.writeString(this.name);
		dest.writeInt(this.radius);
		dest.writeString(this.thumbnailUrl);
		dest.writeString(this.wifi);
	}

	/**
	 * Rebuilds an instance by reading values back in the same sequence writeToParcel wrote them.
	 * It is private, so callers go through CREATOR.
	 */
	private MobileApiItemStatus(Parcel in) {
		// Any nonzero byte reads as true, matching the 1/0 encoding used when writing.
		this.alive = in.readByte() != 0;
		this.batteryLevel = in.readInt();
		this.geofenceId = in.readInt();
		this.geofenceName = in.readString();
		this.id = in.readInt();
		this.kind = in.readString();
		this.lat = in.readDouble();
		this.lng = in.readDouble();
		this.model = in.readString();
		this.movementStatus = in.readString();
		this.movementStatusDate = in.readLong();
		this.name = in.readString();
		this.radius = in.readInt();
		this.thumbnailUrl = in.readString();
		this.wifi = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field by name when unparceling. createFromParcel
	 * delegates to the private constructor, and newArray only allocates a null-filled array of the
	 * requested size.
	 */
	public static final Parcelable.Creator<MobileApiItemStatus> CREATOR = new Parcelable.Creator<MobileApiItemStatus>() {
		@Override
		public MobileApiItemStatus createFromParcel(Parcel source) {
			return new MobileApiItemStatus(source);
		}

		@Override
		public MobileApiItemStatus[] newArray(int size) {
			return new MobileApiItemStatus[size];
		}
	};

	/**
	 * Copies all fifteen fields from object into this instance, so anything holding a reference to
	 * this instance sees the new values. Strings are shared by reference. A null object throws
	 * NullPointerException at the first getter.
	 */
	public void setObject(MobileApiItemStatus object) {
		this.alive = object.isAlive();
		this.batteryLevel = object.getBatteryLevel();
		this.geofenceId = object.getGeofenceId();
		this.geofenceName = object.getGeofenceName();
		this.id = object.getId();
		this.kind = object.getKind();
		this.lat = object.getLat();
		this.lng = object.getLng();
		this.model = object.getModel();
		this.movementStatus = object.getMovementStatus();
		this.movementStatusDate = object.getMovementStatusDate();
		this.name = object.getName();
		this.radius = object.getRadius();
		this.thumbnailUrl = object.getThumbnailUrl();
		this.wifi = object.getWifi();
	}

}
