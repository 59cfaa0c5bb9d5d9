package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One step of a device timeline: where the device was (position, and the geofence when inside
 * one), how it was moving and when.
 */
public class MobileApiTimelineStep {

	@Expose
	@SerializedName("date")
	private long date;

	@Expose
	@SerializedName("lat")
	private double lat;

	@Expose
	@SerializedName("lng")
	private double lng;

	@Expose
	@SerializedName("geofenceId")
	private int geofenceId;

	@Expose
	@SerializedName("geofenceName")
	private String geofenceName;

	@Expose
	@SerializedName("movementStatus")
	private String movementStatus;

	public long getDate() {
		return date;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public int getGeofenceId() {
		return geofenceId;
	}

	public String getGeofenceName() {
		return geofenceName;
	}

	public String getMovementStatus() {
		return movementStatus;
	}
}
