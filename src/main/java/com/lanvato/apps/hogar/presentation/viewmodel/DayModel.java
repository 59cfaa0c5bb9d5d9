/*
 * Holds a weekday number and its name, and can travel in a Bundle or Intent as a Parcelable. The
 * parcel constructor reads id then value, the order writeToParcel writes them, so changing one
 * order alone would misread the data.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A weekday of the mode schedule: id 0 is Monday and 6 Sunday, value is its localised name.
 */
public class DayModel implements Parcelable {

    private int id;
    private String value;

    public DayModel(int id, String value) {
        this.id = id;
        this.value = value;
    }

    protected DayModel(Parcel in) {
        id = in.readInt();
        value = in.readString();
    }

    /**
     * The static field Android looks up to rebuild DayModel objects and arrays from a Parcel.
     */
    public static final Creator<DayModel> CREATOR = new Creator<DayModel>() {
        @Override
        public DayModel createFromParcel(Parcel in) {
            return new DayModel(in);
        }

        @Override
        public DayModel[] newArray(int size) {
            return new DayModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(value);
    }
}
