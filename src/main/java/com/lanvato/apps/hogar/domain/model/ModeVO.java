/*
 * Wraps a single mode string, given at construction, that can be flattened into an Android Parcel
 * and rebuilt through CREATOR.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class ModeVO implements Parcelable {
    @Expose
    protected String mode;

    public ModeVO(String mode) {
        this.mode = mode;
    }

    /**
     * Without an argument, the mode defaults to "IN" rather than null. A default instance
     * therefore returns a non-null value from getMode.
     */
    public ModeVO() {
        this.mode = "IN";
    }

    public String getMode() {
        return mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mode);
    }

    protected ModeVO(Parcel in) {
        this.mode = in.readString();
    }

    public static final Parcelable.Creator<ModeVO> CREATOR = new Parcelable.Creator<ModeVO>() {
        @Override
        public ModeVO createFromParcel(Parcel source) {
            return new ModeVO(source);
        }

        @Override
        public ModeVO[] newArray(int size) {
            return new ModeVO[size];
        }
    };
}
