/*
 * Gson model of an event read from the API. Every field is set only by deserialization and read
 * through getters.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An event recorded by the hub: when, its text and the recordings taken with it.
 */
public class MobileApiEvent {

	@Expose
	@SerializedName("id")
	private String id;

	@Expose
	@SerializedName("sensor")
	private String sensor;

	@Expose
	@SerializedName("message")
	private String message;

	/**
	 * date is kept as the long received; this class neither converts it nor fixes its unit.
	 */
	@Expose
	@SerializedName("date")
	private long date;

	/**
	 * Null when the JSON carries no recordings object, since Gson leaves missing fields unset.
	 */
	@Expose
	@SerializedName("recordings")
	private MobileApiRecordings recordings;

	public String getId() {
		return id;
	}

	public String getSensor() {
		return sensor;
	}

	public String getMessage() {
		return message;
	}

	public long getDate() {
		return date;
	}

	public MobileApiRecordings getRecordings() {
		return recordings;
	}
}
