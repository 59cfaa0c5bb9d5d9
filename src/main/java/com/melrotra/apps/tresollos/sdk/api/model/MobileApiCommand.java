package com.melrotra.apps.tresollos.sdk.api.model;

import java.util.Map;

/**
 * A command pushed to the device through FCM, such as GetLocation, with its parameters.
 */
public class MobileApiCommand {

    private String command;
    private Map<String, Object> parameters;

    public MobileApiCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }
}
