/*
 * Presents one hub rule to the interface and carries it between Android components as a
 * Parcelable. fromListVO and fromVO build models from rule value objects and convert their
 * condition and action parameter lists, and applyFilters narrows a list by tag. Every field goes
 * into the parcel: writeToParcel writes it and the parcel constructor reads it back in the same
 * order.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvato.apps.hogar.domain.model.HubRuleVO;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;

import java.util.ArrayList;
import java.util.List;

public class RulesViewModel implements Parcelable {

    protected String type = "";
    private String idRule= "";
    protected String title= "";
    protected boolean enabled;
    protected String richName= "";
    protected String description= "";
    protected boolean disableable;
    protected boolean system;
    protected String categoryId= "";
    protected List<String> tags;
    protected List<ConditionParameterRulesModel>  conditionParameters;
    protected List<ConditionParameterRulesModel> actionParameters;

    /**
     * Leaves the strings at their empty defaults, every flag false, and the tag and parameter
     * lists null until the setters fill them.
     */
    public RulesViewModel() {
    }

    /**
     * Reads in the order writeToParcel writes: type, id, title, enabled, rich name, description,
     * disableable, system, category, tags, condition list, then action list. A mismatch would
     * shift every later field.
     */
    protected RulesViewModel(Parcel in) {
        type = in.readString();
        idRule = in.readString();
        title = in.readString();
        enabled = in.readByte() != 0;
        richName = in.readString();
        description = in.readString();
        disableable = in.readByte() != 0;
        system = in.readByte() != 0;
        categoryId = in.readString();
        tags = in.createStringArrayList();
        conditionParameters = in.createTypedArrayList(ConditionParameterRulesModel.CREATOR);
        actionParameters = in.createTypedArrayList(ConditionParameterRulesModel.CREATOR);
    }

    public static final Creator<RulesViewModel> CREATOR = new Creator<RulesViewModel>() {
        @Override
        public RulesViewModel createFromParcel(Parcel in) {
            return new RulesViewModel(in);
        }

        @Override
        public RulesViewModel[] newArray(int size) {
            return new RulesViewModel[size];
        }
    };

    /**
     * Stores the lists as given, without copying, so later changes to them show through this
     * model.
     */
    public RulesViewModel(String type, String idRule, String title, boolean enabled, String richName, String description, boolean disableable, boolean system, String categoryId, List<String> tags, List<ConditionParameterRulesModel> conditionParameters, List<ConditionParameterRulesModel> actionParameters) {
        this.type = type;
        this.idRule = idRule;
        this.title = title;
        this.enabled = enabled;
        this.richName = richName;
        this.description = description;
        this.disableable = disableable;
        this.system = system;
        this.categoryId = categoryId;
        this.tags = tags;
        this.conditionParameters = conditionParameters;
        this.actionParameters = actionParameters;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIdRule(String idRule) {
        this.idRule = idRule;
    }

    public void setRichName(String richName) {
        this.richName = richName;
    }

    public void setDisableable(boolean disableable) {
        this.disableable = disableable;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setConditionParameters(List<ConditionParameterRulesModel> conditionParameters) {
        this.conditionParameters = conditionParameters;
    }

    public void setActionParameters(List<ConditionParameterRulesModel> actionParameters) {
        this.actionParameters = actionParameters;
    }

    public String getType() {
        return type;
    }

    public String getIdRule() {
        return idRule;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getRichName() {
        return richName;
    }

    public boolean isDisableable() {
        return disableable;
    }

    public boolean isSystem() {
        return system;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<ConditionParameterRulesModel> getConditionParameters() {
        return conditionParameters;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<ConditionParameterRulesModel> getActionParameters() {
        return actionParameters;
    }

    /**
     * Returns a new list with conditions before actions. Neither list may be null here, because
     * addAll rejects null.
     */
    public List<ConditionParameterRulesModel> getAllParameters() {
        return new ArrayList<ConditionParameterRulesModel>() {{
            addAll(conditionParameters);
            addAll(actionParameters);
        }};
    }

    /**
     * Converts each rule in order through fromVO. The input list itself must not be null.
     */
    public static List<RulesViewModel> fromListVO(List<HubRuleVO> rules) {
        List<RulesViewModel> listRules = new ArrayList<>();
        for (HubRuleVO singlerule: rules){
            listRules.add(fromVO(singlerule));
        }
        return listRules;
    }

    /**
     * The rich name fills both title and richName, so the title equals it until setTitle changes
     * it. Conditions are converted with the flag false and actions with true, as in the template
     * model.
     */
    public static RulesViewModel fromVO(HubRuleVO rule) {
        return new RulesViewModel(rule.getType(), rule.getId(), rule.getRichName(),
                rule.isEnabled(), rule.getRichName(), rule.getDescription(), rule.isDisableable(),
                rule.isSystem(), rule.getCategoryId(), rule.getTags(),
                ConditionParameterRulesModel.fromConditionParameterRulesVO(rule.getConditionParameters(), false),
                ConditionParameterRulesModel.fromConditionParameterRulesVO(rule.getActionParameters(),true));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(idRule);
        dest.writeString(title);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(richName);
        dest.writeString(description);
        dest.writeByte((byte) (disableable ? 1 : 0));
        // Encodes the same 1 or 0 as the other flags. The constructor treats any non-zero byte as
        // true.
        dest.writeByte((byte) (system == false ? 0 : 1));
        dest.writeString(categoryId);
        dest.writeStringList(tags);
        dest.writeTypedList(conditionParameters);
        dest.writeTypedList(actionParameters);
    }

    /**
     * Uses the same tag rule as the template filter: a rule is kept only if its tags include every
     * non-empty filter id. With filters for id A and an empty id, a rule tagged A and B is kept,
     * and one tagged only B is dropped.
     */
    public static List<RulesViewModel> applyFilters(List<RulesViewModel> rules, List<TagsRulesVO.TagRule> listFilters) {
        List<RulesViewModel> result = new ArrayList<>();
        boolean isValid;

        for (RulesViewModel rule : rules) {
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
}
