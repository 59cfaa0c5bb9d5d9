/*
 * Gson model of one recording as received. Its fields are the same as those of
 * RecordModel.RecordData minus the camera name, and it has no setters, so nothing changes them
 * after deserialization.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One recording of an event, element of MobileApiRecordings.
 */
public class MobileApiRecording {

	@Expose
	@SerializedName("id")
	private String id;

	@Expose
	@SerializedName("available")
	private boolean available;

	@Expose
	@SerializedName("pinned")
	private boolean pinned;

	/**
	 * length is an int and carries no unit in this class.
	 */
	@Expose
	@SerializedName("length")
	private int length;

	@Expose
	@SerializedName("url")
	private String url;

	@Expose
	@SerializedName("thumbnail")
	private String thumbnail;

	/**
	 * Only the camera's id is carried; its name is not part of this model.
	 */
	@Expose
	@SerializedName("cameraId")
	private String cameraId;

	public String getId() {
		return id;
	}

	public boolean isAvailable() {
		return available;
	}

	public boolean isPinned() {
		return pinned;
	}

	public int getLength() {
		return length;
	}

	public String getUrl() {
		return url;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getCameraId() {
		return cameraId;
	}
}
