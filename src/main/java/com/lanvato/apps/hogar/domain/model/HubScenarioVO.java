package com.lanvato.apps.hogar.domain.model;

/**
 * A scenario of the hub (GET hubs/scenarios), listed in the drawer.
 */
public class HubScenarioVO {

    private String scenarioId;

    private String name;

    public String getScenarioId() {
        return scenarioId;
    }

    public String getName() {
        return name;
    }
}
