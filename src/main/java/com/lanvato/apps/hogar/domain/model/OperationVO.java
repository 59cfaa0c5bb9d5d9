/*
 * Holds a sensor operation's name, label and description for JSON and for Parcel transport;
 * SensorVO rebuilds its operation list through this class's CREATOR.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A command a sensor accepts, sent by its name.
 */
public class OperationVO implements Parcelable {

    @Expose
    protected String name;

    @Expose
    protected String label;

    @Expose
    protected String description;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order name, label, description must match the read order in the constructor, or
     * the strings land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.label);
        dest.writeString(this.description);
    }

    /**
     * Parcel's readString returns null for a field written as null, so absent values survive the
     * round trip.
     */
    protected OperationVO(Parcel in) {
        this.name = in.readString();
        this.label = in.readString();
        this.description = in.readString();
    }

    /**
     * Passed to createTypedArrayList in SensorVO to rebuild a list of these.
     */
    public static final Creator<OperationVO> CREATOR = new Creator<OperationVO>() {
        @Override
        public OperationVO createFromParcel(Parcel source) {
            return new OperationVO(source);
        }

        @Override
        public OperationVO[] newArray(int size) {
            return new OperationVO[size];
        }
    };
}
