/*
 * Wraps one enabled flag, read through isEnable, and parcels it as a single byte.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoModeVO implements Parcelable {

    protected boolean enabled;

    public boolean isEnable() {
        return enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 or 0, and the parcel constructor reads any non-zero byte back as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }

    /**
     * The flag stays false here: the class has no setter, and only the parcel constructor assigns
     * it.
     */
    public AutoModeVO() {
    }

    protected AutoModeVO(Parcel in) {
        this.enabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AutoModeVO> CREATOR = new Parcelable.Creator<AutoModeVO>() {
        @Override
        public AutoModeVO createFromParcel(Parcel source) {
            return new AutoModeVO(source);
        }

        @Override
        public AutoModeVO[] newArray(int size) {
            return new AutoModeVO[size];
        }
    };
}
