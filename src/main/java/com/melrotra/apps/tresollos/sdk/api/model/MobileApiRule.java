/*
 * Read-only Gson model of a rule as received. It has no setters, so its enabled state cannot be
 * changed on this object.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One rule of a scenario, element of MobileApiRuleList.
 */
public class MobileApiRule {

	@Expose
	@SerializedName("id")
	private String id;

	@Expose
	@SerializedName("richName")
	private String richName;

	@Expose
	@SerializedName("description")
	private String description;

	/**
	 * A missing enabled field deserializes as false, the default of a Java boolean.
	 */
	@Expose
	@SerializedName("enabled")
	private boolean enabled;

	public String getId() {
		return id;
	}

	public String getRichName() {
		return richName;
	}

	public String getDescription() {
		return description;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
