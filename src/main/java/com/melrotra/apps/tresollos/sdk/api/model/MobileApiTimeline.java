package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Timeline of a device for one day: the places it went through, in order.
 */
public class MobileApiTimeline {

	@Expose
	@SerializedName("steps")
	private List<MobileApiTimelineStep> steps;

	public List<MobileApiTimelineStep> getSteps() {
		return steps;
	}
}
