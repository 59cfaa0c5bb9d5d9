/*
 * Describes one parameter of a rule condition or action. It holds an id, a current value, a name,
 * a default, a type string, whether it takes several values or may be left out, a list of allowed
 * choices, and an action flag. Instances come from domain ConditionParameterRulesVO lists through
 * fromConditionParameterRulesVO, and cloneParameters copies a list into new objects so that edits
 * to the copies leave the originals alone. The nested ValuesConditions holds one allowed choice as
 * an id and a name. Both classes are Parcelable, and the nested CREATOR is what restores the
 * choice list when the outer object is read back.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvato.apps.hogar.domain.model.ConditionParameterRulesVO;

import java.util.ArrayList;
import java.util.List;

public class ConditionParameterRulesModel implements Parcelable {

    protected String id;
    protected String value;
    protected String name;
    protected String defaultValue;
    protected String type;
    /**
     * Both flags are false unless a constructor or setter sets them.
     */
    protected boolean multi, optional;
    /**
     * This is null after the seven-argument or no-argument constructor; only the nine-argument
     * constructor and setSuitableValues assign it.
     */
    protected List<ValuesConditions> suitableValues;
    protected boolean isAction;

    @Override
    public String toString() {
        return "id:" + id + ",value:" + value +
                ",name:" + name + ",defaultValue:" + defaultValue +
                ",type:" + type + ",multi:" + multi + ",optional:" + optional;
    }

    public ConditionParameterRulesModel() {
    }

    public ConditionParameterRulesModel(String id, String value, String name, String defaultValue, String type, boolean multi, boolean optional, List<ValuesConditions> suitableValues, boolean isAction) {
        this.id = id;
        this.value = value;
        this.name = name;
        this.defaultValue = defaultValue;
        this.type = type;
        this.multi = multi;
        this.optional = optional;
        this.suitableValues = suitableValues;
        this.isAction = isAction;
    }

    /**
     * Leaves suitableValues null and isAction false.
     */
    public ConditionParameterRulesModel(String id, String value, String name, String defaultValue, String type, boolean multi, boolean optional) {
        this.id = id;
        this.value = value;
        this.name = name;
        this.defaultValue = defaultValue;
        this.type = type;
        this.multi = multi;
        this.optional = optional;

    }

    /**
     * Creates a new outer object for each entry, in order, through the seven-argument constructor.
     * The copies therefore drop suitableValues, which becomes null, and isAction, which becomes
     * false. A null list throws at the loop.
     */
    public static List<ConditionParameterRulesModel> cloneParameters(List<ConditionParameterRulesModel> dataList) {
        List<ConditionParameterRulesModel> listResult = new ArrayList<>();
        for(ConditionParameterRulesModel data: dataList){
            listResult.add(new ConditionParameterRulesModel(data.getId(), data.getValue(), data.getName(), data.getDefaultValue(), data.getType(),data.isMulti(),data.isOptional()));
        }
        return listResult;
    }

    /**
     * Every resulting entry gets the same action flag b. For example, two VOs with b true give two
     * models that both report isAction true. The choices go through ValuesConditions.fromValuesVo,
     * which returns an empty list for null, so suitableValues is never null on these results.
     */
    public static List<ConditionParameterRulesModel> fromConditionParameterRulesVO(List<ConditionParameterRulesVO> dataList, boolean b) {
        List<ConditionParameterRulesModel> listResult = new ArrayList<>();
        for(ConditionParameterRulesVO data: dataList){
            listResult.add(new ConditionParameterRulesModel(data.getId(), data.getValue(), data.getName(), data.getDefaultValue(), data.getType(), data.isMulti(),data.isOptional(),
                    ValuesConditions.fromValuesVo(data.getSuitableValues()), b ));
        }
        return listResult;
    }

    public boolean isAction() {
        return isAction;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getType() {
        return type;
    }

    public boolean isMulti() {
        return multi;
    }

    public boolean isOptional() {
        return optional;
    }

    public List<ValuesConditions> getSuitableValues() {
        return suitableValues;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public void setSuitableValues(List<ValuesConditions> suitableValues) {
        this.suitableValues = suitableValues;
    }

    public void setAction(boolean action) {
        isAction = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.value);
        dest.writeString(this.name);
        dest.writeString(this.defaultValue);
        dest.writeString(this.type);
        dest.writeByte(this.multi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.optional ? (byte) 1 : (byte) 0);
        // writeTypedList writes each choice through its own writeToParcel. A null list is recorded
        // as such, so createTypedArrayList on the read side gives null back.
        dest.writeTypedList(this.suitableValues);
        dest.writeByte(this.isAction ? (byte) 1 : (byte) 0);
    }

    protected ConditionParameterRulesModel(Parcel in) {
        this.id = in.readString();
        this.value = in.readString();
        this.name = in.readString();
        this.defaultValue = in.readString();
        this.type = in.readString();
        this.multi = in.readByte() != 0;
        this.optional = in.readByte() != 0;
        // This needs ValuesConditions.CREATOR to rebuild each choice and must stay between the
        // optional byte and the isAction byte, matching the write order.
        this.suitableValues = in.createTypedArrayList(ValuesConditions.CREATOR);
        this.isAction = in.readByte() != 0;
    }

    public static final Creator<ConditionParameterRulesModel> CREATOR = new Creator<ConditionParameterRulesModel>() {
        @Override
        public ConditionParameterRulesModel createFromParcel(Parcel source) {
            return new ConditionParameterRulesModel(source);
        }

        @Override
        public ConditionParameterRulesModel[] newArray(int size) {
            return new ConditionParameterRulesModel[size];
        }
    };

    /**
     * Holds one allowed choice for a parameter as an id and a display name. Outer instances keep a
     * list of these, parcel them, and restore them through the CREATOR.
     */
    public static class ValuesConditions implements Parcelable {

        protected String id;
        protected String name;

        /**
         * A null list gives an empty list. Each domain choice passes its name first and its id
         * second, matching this class's constructor.
         */
        public static List<ValuesConditions> fromValuesVo(List<ConditionParameterRulesVO.ValuesConditions> data) {
            List<ValuesConditions> listResult = new ArrayList<>();
            if (data != null) {
                for (ConditionParameterRulesVO.ValuesConditions value : data) {
                    listResult.add(new ValuesConditions(value.getName(), value.getId()));
                }
            }
            return listResult;
        }

        /**
         * The parameter order is name then id, the reverse of the field and parcel order, so
         * swapping the arguments at a call site would silently swap the two values.
         */
        public ValuesConditions(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public String getId() {
            return id;
        }

        /**
         * A null name is shown as "", so toString never returns null.
         */
        public String getName() {
            return name != null ? name : "";
        }

        @Override
        public String toString() {
            return getName();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // id goes first and name second; the Parcel constructor reads them in that same order.
            dest.writeString(this.id);
            dest.writeString(this.name);
        }

        protected ValuesConditions(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
        }

        public static final Creator<ValuesConditions> CREATOR = new Creator<ValuesConditions>() {
            @Override
            public ValuesConditions createFromParcel(Parcel source) {
                return new ValuesConditions(source);
            }

            @Override
            public ValuesConditions[] newArray(int size) {
                return new ValuesConditions[size];
            }
        };
    }

}
