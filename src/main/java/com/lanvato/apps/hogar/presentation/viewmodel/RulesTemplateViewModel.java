/*
 * Presents a hub rule template. fromVO converts a template value object into action and condition
 * parameter models and works out whether its sensor parameters can be filled, while the name and
 * description getters pass through the customization hook. applyFilters narrows a list of
 * templates by tag, and getDescription derives a one-line summary from the HTML-like long
 * description. collapse and rulesForThisTemplate are not part of the parcel, so a restored copy
 * has collapse false and rulesForThisTemplate null.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.domain.model.HubRuleTemplateVO;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;

import java.util.ArrayList;
import java.util.List;

public class RulesTemplateViewModel implements Parcelable {

    protected String categoryId = "";
    protected String description = "";
    protected String name = "";
    protected boolean collapse = false;
    protected boolean disableable;
    protected boolean system;
    protected String type = "";
    protected boolean hasSensor = false;
    protected List<ConditionParameterRulesModel> actionParameters;
    protected List<ConditionParameterRulesModel> conditionParameters;
    protected List<String> tags;
    /**
     * Rules created from this template. The caller attaches them through the setter, and the field
     * starts null.
     */
    List<RulesViewModel> rulesForThisTemplate;

    protected RulesTemplateViewModel(Parcel in) {
        // Order must mirror writeToParcel exactly: action list, category, condition list,
        // description, disableable, name, system, type, tags, then hasSensor.
        actionParameters = in.createTypedArrayList(ConditionParameterRulesModel.CREATOR);
        categoryId = in.readString();
        conditionParameters = in.createTypedArrayList(ConditionParameterRulesModel.CREATOR);
        description = in.readString();
        disableable = in.readByte() != 0;
        name = in.readString();
        system = in.readByte() != 0;
        type = in.readString();
        tags = in.createStringArrayList();
        hasSensor = in.readByte() ==0? false: true;
    }

    public static final Creator<RulesTemplateViewModel> CREATOR = new Creator<RulesTemplateViewModel>() {
        @Override
        public RulesTemplateViewModel createFromParcel(Parcel in) {
            return new RulesTemplateViewModel(in);
        }

        @Override
        public RulesTemplateViewModel[] newArray(int size) {
            return new RulesTemplateViewModel[size];
        }
    };

    public RulesTemplateViewModel(List<ConditionParameterRulesModel> actionParameters, String categoryId, List<ConditionParameterRulesModel> conditionParameters, String description, boolean disableable, String name, boolean system, String type, boolean hasSensor, List<String> tags) {
        this.actionParameters = actionParameters;
        this.categoryId = categoryId;
        this.conditionParameters = conditionParameters;
        this.description = description;
        this.disableable = disableable;
        this.name = name;
        this.system = system;
        this.type = type;
        this.hasSensor = hasSensor;
        this.tags=tags;
    }

    /**
     * Actions are converted with the flag true and conditions with false. The two lists are merged
     * only to compute hasSensor, and tags pass through as the value object holds them.
     */
    public static RulesTemplateViewModel fromVO(HubRuleTemplateVO template) {
        final List<ConditionParameterRulesModel> actions = ConditionParameterRulesModel.fromConditionParameterRulesVO(template.getActionParameters(), true);
        final List<ConditionParameterRulesModel> conditions = ConditionParameterRulesModel.fromConditionParameterRulesVO(template.getConditionParameters(), false);
        return new RulesTemplateViewModel(actions, template.getCategoryId(), conditions, template.getDescription(), template.isDisableable(), template.getName(), template.isSystem(), template.getType(), checkIfHasSensor(new ArrayList<ConditionParameterRulesModel>() {{
            addAll(actions);
            addAll(conditions);
        }}), template.getTags());
    }

    /**
     * Starts at true and turns false when any SENSOR-typed parameter has a non-null but empty list
     * of suitable values. Null lists, other types and null entries leave it unchanged. For
     * example, one sensor parameter with no suitable values gives false, while an empty input
     * gives true.
     */
    private static boolean checkIfHasSensor(ArrayList<ConditionParameterRulesModel> list) {
        boolean toreturn = true;
        for (ConditionParameterRulesModel cprm : list) {
            if (cprm != null && cprm.getType() != null && cprm.getType().equals("SENSOR"))
                if (cprm.getSuitableValues() != null && cprm.getSuitableValues().isEmpty())
                    toreturn = false;
        }
        return toreturn;
    }

    /**
     * Keeps a template only when its tags contain the id of every filter. Filters whose id is the
     * empty string are skipped, so an empty filter list keeps every template, in input order.
     */
    public static List<RulesTemplateViewModel> applyFilters(List<RulesTemplateViewModel> rules, List<TagsRulesVO.TagRule> listFilters) {
        List<RulesTemplateViewModel> result = new ArrayList<>();
        boolean isValid;

        for (RulesTemplateViewModel rule : rules) {
            isValid = true;
            for (TagsRulesVO.TagRule filter : listFilters) {
                if (!filter.getId().equals("") && !rule.getTags().contains(filter.getId())) {
                    isValid = false;
                }
            }
            if(isValid) {
                result.add(rule);
            }
        }

        return result;
    }


    public List<ConditionParameterRulesModel> getActionParameters() {
        return actionParameters;
    }

    public void setActionParameters(List<ConditionParameterRulesModel> actionParameters) {
        this.actionParameters = actionParameters;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public List<ConditionParameterRulesModel> getConditionParameters() {
        return conditionParameters;
    }

    public void setConditionParameters(List<ConditionParameterRulesModel> conditionParameters) {
        this.conditionParameters = conditionParameters;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Returns the text before the first newline of getLongDescription, or an empty string when
     * description is null. For example, <ul><li>Heat</li><li>Cool</li></ul> becomes Heat, newline,
     * Cool, newline. If the customization hook leaves that unchanged, the summary is Heat.
     */
    public String getDescription() {

        String d = "";
        if (this.description!=null){
             d = getLongDescription();
            int end = d.indexOf('\n');
            if (end >= 0) {
                d = d.substring(0, end);
            }
        }
        return d;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }


    public String getLongDescription() {
        String rulesTemplateLongDescription = "";
        if (this.description!=null) {
            // Strips the list tags and turns each closing item tag into a newline. " <li>" is
            // removed before "<li>" so that an item's leading space goes with its tag.
            rulesTemplateLongDescription = this.description.replace("<ul>", "").replace("</ul>", "").replace(" <li>", "").replace("<li>", "").replace("</li>", "\n");
            return CustomizationFactory.getCustomization().getRulesTemplateLongDescription(rulesTemplateLongDescription);
        }
        return rulesTemplateLongDescription;
    }

    public boolean isDisableable() {
        return disableable;
    }

    public void setDisableable(boolean disableable) {
        this.disableable = disableable;
    }

    /**
     * The stored name is mapped by the customization hook, so setName followed by getName may not
     * return the same string.
     */
    public String getName() {
        return CustomizationFactory.getCustomization().getRulesTemplateName(this.name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getHasSensor() {
        return hasSensor;
    }

    public List<RulesViewModel> getRulesForThisTemplate() {
        return rulesForThisTemplate;
    }

    public void setRulesForThisTemplate(List<RulesViewModel> rulesForThisTemplate) {
        this.rulesForThisTemplate = rulesForThisTemplate;
    }

    /**
     * Builds a new list with condition parameters first and action parameters after. Both lists
     * must be non-null here, because addAll rejects null.
     */
    public List<ConditionParameterRulesModel> getAllParameters() {
        return new ArrayList<ConditionParameterRulesModel>() {{
            addAll(conditionParameters);
            addAll(actionParameters);
        }};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(actionParameters);
        dest.writeString(categoryId);
        dest.writeTypedList(conditionParameters);
        dest.writeString(description);
        dest.writeByte((byte) (disableable ? 1 : 0));
        dest.writeString(name);
        dest.writeByte((byte) (system ? 1 : 0));
        dest.writeString(type);
        dest.writeStringList(tags);
        // Written last because the parcel constructor reads it last.
        dest.writeByte((byte) (hasSensor == false ? 0 : 1));
    }

}
