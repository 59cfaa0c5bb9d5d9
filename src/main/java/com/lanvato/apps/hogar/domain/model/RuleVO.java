/*
 * Describes a rule as a type string, lists of condition and action parameters, and an enabled
 * flag. Each parameter pairs an id with a value of any type.
 */
package com.lanvato.apps.hogar.domain.model;

import java.util.List;

public class RuleVO {
    String type;

    List<ItemRuleVO> conditionParameters;

    List<ItemRuleVO> actionParameters;

    boolean enabled;

    /**
     * The id argument is stored as type. The argument order puts actions before conditions, the
     * reverse of the field order.
     */
    public RuleVO(String id, List<ItemRuleVO> actionParameters, List<ItemRuleVO> conditionParameters, boolean active) {
        this.type = id;
        this.conditionParameters = conditionParameters;
        this.actionParameters = actionParameters;
        this.enabled = active;
    }

    public void setEnabled(boolean isCheck) {
        this.enabled = isCheck;
    }

    public static class ItemRuleVO {
        String id;

        Object value;

        public ItemRuleVO(String id, Object value) {
            this.id = id;
            this.value = value;
        }
    }
}
