/*
 * Holds one reading: a string value, a long date and optional string bounds for its range, all
 * settable after construction. It is copied through an Android Parcel via CREATOR. Writing and
 * reading both go value, date, max, min, and both sides must keep that order.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class MeasureDataVO implements Parcelable {
    @Expose
    protected String value;

    @Expose
    protected long date;

    @Expose
    protected String dataRangeMax;

    @Expose
    protected String dataRangeMin;

    /**
     * The range bounds stay null until their setters run. A null string survives a Parcel round
     * trip as null.
     */
    public MeasureDataVO(String value, long date) {
        this.value = value;
        this.date = date;
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    public void setDate(long date) {
        this.date = date;
    }

    public long getDate() {
        return date;
    }

    public void setDataRangeMax(String dataRangeMax) {
        this.dataRangeMax = dataRangeMax;
    }

    public void setDataRangeMin(String dataRangeMin) {
        this.dataRangeMin = dataRangeMin;
    }

    public String getDataRangeMax() {
        return dataRangeMax;
    }

    public String getDataRangeMin() {
        return dataRangeMin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        // writeLong keeps the full 64-bit date, which the Parcel constructor reads back with
        // readLong at the same position.
        dest.writeLong(this.date);
        dest.writeString(this.dataRangeMax);
        dest.writeString(this.dataRangeMin);
    }

    protected MeasureDataVO(Parcel in) {
        this.value = in.readString();
        this.date = in.readLong();
        this.dataRangeMax = in.readString();
        this.dataRangeMin = in.readString();
    }

    public static final Creator<MeasureDataVO> CREATOR = new Creator<MeasureDataVO>() {
        @Override
        public MeasureDataVO createFromParcel(Parcel source) {
            return new MeasureDataVO(source);
        }

        @Override
        public MeasureDataVO[] newArray(int size) {
            return new MeasureDataVO[size];
        }
    };
}
