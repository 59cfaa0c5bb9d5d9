/*
 * Implements Parcelable with no fields: nothing is written and nothing is read, so a parcelled
 * range always comes back as an empty object.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Range of a measure, carried with it from the sensors response.
 */
public class MeasureRangeVO implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no data; any field added later must be written here and read back in the same order
     * in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * The only constructor is this protected one, reached through CREATOR.
     */
    protected MeasureRangeVO(Parcel in) {
    }

    public static final Creator<MeasureRangeVO> CREATOR = new Creator<MeasureRangeVO>() {
        @Override
        public MeasureRangeVO createFromParcel(Parcel source) {
            return new MeasureRangeVO(source);
        }

        @Override
        public MeasureRangeVO[] newArray(int size) {
            return new MeasureRangeVO[size];
        }
    };
}
