/*
 * Describes one rule parameter read from JSON: id, name, type, current and default value, multi
 * and optional flags, and the allowed id/name choices. value and defaultValue are typed Object so
 * any JSON kind can be read into them, and their getters turn them into strings. Only the nested
 * choice type is Parcelable.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ConditionParameterRulesVO {

    @Expose
    protected String id;
    @Expose
    protected Object value;
    @Expose
    protected String name;
    @Expose
    protected String type;
    @Expose
    protected Object defaultValue;
    @Expose
    protected boolean multi;
    @Expose
    protected boolean optional;
    /**
     * Null when the JSON omits it, since no default list is created, and the getter returns this
     * list itself.
     */
    @Expose
    protected List<ValuesConditions> suitableValues;


    public ConditionParameterRulesVO() {}

    public String getId() {
        return id;
    }

    /**
     * Null gives "", so callers never receive null; any other value gives its toString, for
     * example a Boolean true gives "true".
     */
    public String getValue() {
        return value != null ? value.toString() : "";
    }

    public String getName() {
        return name;
    }

    /**
     * Works like getValue: "" for null, the String itself when it is one, and toString otherwise;
     * both non-null branches give the same text for a String.
     */
    public String getDefaultValue() {
        String toret = "";
        if (defaultValue != null){
            if (defaultValue instanceof String) {
                toret = (String) defaultValue;
            }else{
                toret = defaultValue.toString();
            }
        }
        return toret;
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

    /**
     * One allowed choice for a parameter; it parcels id and then name, and the parcel constructor
     * reads them back in that order.
     */
    public static class ValuesConditions implements Parcelable {
        @Expose
        protected String id;
        @Expose
        protected String name;

        public ValuesConditions() {}

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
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
