package com.lanvato.apps.hogar.domain.model;

import java.util.ArrayList;

/**
 * VO class holding a list of [SensorVO] and a list of [HubRuleVO]
 */
public class HubScenarioSensorsRulesVO {

    /**
     * List of sensors
     */
    protected ArrayList<SensorVO> sensorList;
    /**
     * List of rules
     */
    protected ArrayList<HubRuleVO> ruleList;


    /**
     * Both lists are kept by reference, so later changes by the caller show through the getters.
     */
    public HubScenarioSensorsRulesVO(ArrayList<SensorVO> sensorList, ArrayList<HubRuleVO> ruleList) {
        this.sensorList = sensorList;
        this.ruleList = ruleList;
    }


    public ArrayList<SensorVO> getSensorList() {
        return sensorList;
    }

    public ArrayList<HubRuleVO> getRuleList() {
        return ruleList;
    }

}
