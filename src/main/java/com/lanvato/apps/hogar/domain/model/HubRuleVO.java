/*
 * Describes a hub rule read from JSON: display text, id, enabled state, type, category, tags, and
 * condition and action parameter lists. The constructor sets only five fields, so type, system,
 * categoryId, tags and both lists stay null or false unless deserialization fills them.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class HubRuleVO {

    @Expose
    protected boolean disableable;
    @Expose
    protected String richName;
    @Expose
    protected String description;
    @Expose
    protected String id;
    @Expose
    protected boolean enabled;
    @Expose
    protected String type;
    @Expose
    protected boolean system;
    @Expose
    protected String categoryId;
    /**
     * getTags and the parameter getters return the stored lists themselves, not copies.
     */
    @Expose
    protected List<String> tags;
    /**
     * Both parameter lists hold ConditionParameterRulesVO items, whose getters turn raw values
     * into strings.
     */
    @Expose
    protected List<ConditionParameterRulesVO> conditionParameters;
    @Expose
    protected List<ConditionParameterRulesVO> actionParameters;

    public HubRuleVO(boolean disableable, String richName, String description, String id, boolean enabled) {
        this.disableable = disableable;
        this.richName = richName;
        this.description = description;
        this.id = id;
        this.enabled = enabled;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isDisableable() {
        return disableable;
    }

    public String getRichName() {
        return richName;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getType() {
        return type;
    }

    public boolean isSystem() {
        return system;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<ConditionParameterRulesVO> getConditionParameters() {
        return conditionParameters;
    }

    public List<ConditionParameterRulesVO> getActionParameters() {
        return actionParameters;
    }
}
