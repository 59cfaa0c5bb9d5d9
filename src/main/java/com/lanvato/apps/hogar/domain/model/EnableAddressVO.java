/*
 * Pairs an address value with an enabled flag set by the two-argument constructor, and parcels
 * both. There are no getters, so the values leave the object only through serialization or
 * parcelling.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class EnableAddressVO implements Parcelable {

    @Expose
    private String value;
    @Expose
    private boolean enabled;

    public EnableAddressVO(String value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        // The flag takes one byte, 1 or 0, and reading treats any non-zero byte as true; value
        // must stay written before it.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }

    public EnableAddressVO() {
    }

    protected EnableAddressVO(Parcel in) {
        this.value = in.readString();
        this.enabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<EnableAddressVO> CREATOR = new Parcelable.Creator<EnableAddressVO>() {
        @Override
        public EnableAddressVO createFromParcel(Parcel source) {
            return new EnableAddressVO(source);
        }

        @Override
        public EnableAddressVO[] newArray(int size) {
            return new EnableAddressVO[size];
        }
    };
}
