/*
 * Groups a scenario id with its rules. The no-argument constructor keeps the initial "" id and
 * empty list. The other constructor and setRuleList store whatever is passed, including null.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HubScenarioRuleVO {
    @Expose
    protected String scenarioId = "";
    @Expose
    protected List<HubRuleVO> ruleList = new ArrayList<>();

    public HubScenarioRuleVO() {}

    public HubScenarioRuleVO(String scenarioId, List<HubRuleVO> ruleList) {
        this.scenarioId = scenarioId;
        this.ruleList = ruleList;
    }

    public String getScenarioId() {
        return scenarioId;
    }

    public List<HubRuleVO> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<HubRuleVO> ruleList) {
        this.ruleList = ruleList;
    }
}
