/*
 * Gson model for a recordings payload: a count, a pinned count and a list of MobileApiRecording
 * entries, each read and written under its JSON key.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MobileApiRecordings {

	@Expose
	@SerializedName("count")
	private int count;

	@Expose
	@SerializedName("pinnedCount")
	private int pinnedCount;

	/**
	 * Has no initializer, so it stays null when the key is absent from the JSON.
	 */
	@Expose
	@SerializedName("recordingList")
	private List<MobileApiRecording> recordingList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPinnedCount() {
		return pinnedCount;
	}

	public void setPinnedCount(int pinnedCount) {
		this.pinnedCount = pinnedCount;
	}

	public List<MobileApiRecording> getRecordingList() {
		return recordingList;
	}

	public void setRecordingList(List<MobileApiRecording> recordingList) {
		this.recordingList = recordingList;
	}

}
