/*
 * Gson model pairing a list of MobileApiRule entries with a scenario id, under the keys ruleList
 * and scenarioId.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MobileApiRuleList {

	@Expose
	@SerializedName("ruleList")
	private List<MobileApiRule> ruleList;

	@Expose
	@SerializedName("scenarioId")
	private String scenarioId;

	public List<MobileApiRule> getRuleList() {
		return ruleList;
	}

	public void setRuleList(List<MobileApiRule> ruleList) {
		this.ruleList = ruleList;
	}

	public String getScenarioId() {
		return scenarioId;
	}

	public void setScenarioId(String scenarioId) {
		this.scenarioId = scenarioId;
	}

}
