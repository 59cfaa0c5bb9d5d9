/*
 * Holds one address entry filled through Gson's @Expose fields and lets it cross Android
 * components as a Parcelable. It has getters only, so values come from reflection or from a
 * parcel.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class AddressVO implements Parcelable {
    @Expose
    private String id, value;
    @Expose
    private boolean enabled, external;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isExternal() {
        return external;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.value);
        // Each boolean takes one byte, 1 for true and 0 for false, and the reading constructor
        // treats any non-zero byte as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.external ? (byte) 1 : (byte) 0);
    }

    public AddressVO() {
    }

    /**
     * Reads id, value, enabled and external in the order writeToParcel writes them; changing one
     * side alone misaligns the fields.
     */
    protected AddressVO(Parcel in) {
        this.id = in.readString();
        this.value = in.readString();
        this.enabled = in.readByte() != 0;
        this.external = in.readByte() != 0;
    }

    public static final Creator<AddressVO> CREATOR = new Creator<AddressVO>() {
        @Override
        public AddressVO createFromParcel(Parcel source) {
            return new AddressVO(source);
        }

        @Override
        public AddressVO[] newArray(int size) {
            return new AddressVO[size];
        }
    };

}
