/*
 * Holds one rule template as read from a response: its parameters, category, text, flags and tags.
 * It has no setters or constructors, so its values come only from being filled in from a response.
 */
package com.lanvato.apps.hogar.domain.model;

import java.util.List;

/**
 * A rule template of the hub (GET hubs/rules/templates).
 */
public class HubRuleTemplateVO {

    /**
     * Actions and conditions share ConditionParameterRulesVO as their element type.
     */
    private List<ConditionParameterRulesVO> actionParameters;

    private List<ConditionParameterRulesVO> conditionParameters;

    private String categoryId;

    private String description;

    /**
     * Read through isDisableable; false when the response omits it, the boolean default.
     */
    private boolean disableable;

    private String name;

    /**
     * Read through isSystem; false when absent.
     */
    private boolean system;

    private String type;

    private List<String> tags;

    public List<ConditionParameterRulesVO> getActionParameters() {
        return actionParameters;
    }

    public List<ConditionParameterRulesVO> getConditionParameters() {
        return conditionParameters;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public boolean isDisableable() {
        return disableable;
    }

    public String getName() {
        return name;
    }

    public boolean isSystem() {
        return system;
    }

    public String getType() {
        return type;
    }

    public List<String> getTags() {
        return tags;
    }
}
