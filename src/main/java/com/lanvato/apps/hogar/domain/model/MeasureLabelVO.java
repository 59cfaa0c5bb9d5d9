/*
 * Carries a pair of display strings for true and false outcomes. They are exposed for JSON mapping
 * and copied through an Android Parcel in the order True, then False.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class MeasureLabelVO implements Parcelable {
    @Expose
    protected String True;

    @Expose
    protected String False;

    public String getTrue() {
        return True;
    }

    public String getFalse() {
        return False;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.True);
        dest.writeString(this.False);
    }

    public MeasureLabelVO() {
    }

    /**
     * Reads the two strings in the order writeToParcel wrote them. Swapping either side would swap
     * the labels.
     */
    protected MeasureLabelVO(Parcel in) {
        this.True = in.readString();
        this.False = in.readString();
    }

    public static final Parcelable.Creator<MeasureLabelVO> CREATOR = new Parcelable.Creator<MeasureLabelVO>() {
        @Override
        public MeasureLabelVO createFromParcel(Parcel source) {
            return new MeasureLabelVO(source);
        }

        @Override
        public MeasureLabelVO[] newArray(int size) {
            return new MeasureLabelVO[size];
        }
    };
}
