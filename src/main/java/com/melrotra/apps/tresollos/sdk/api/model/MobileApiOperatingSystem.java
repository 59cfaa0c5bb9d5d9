/*
 * Describes an operating system as two strings. They are filled by the two-argument constructor,
 * by the empty constructor plus the setters, or from a Parcel. writeToParcel and the Parcel
 * constructor must keep the same order: release first, then sdkInt.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Operating system of a device: Android release name and SDK level, both as text.
 */
public class MobileApiOperatingSystem implements Parcelable {

    @Expose
    @SerializedName("release")
    private String release;
    @Expose
    @SerializedName("sdkInt")
    private String sdkInt;

    /**
     * Leaves both fields null until they are set, so the object can be built empty and filled
     * field by field.
     */
    public MobileApiOperatingSystem() {
    }

    public MobileApiOperatingSystem(String release, String sdkInt) {
        this.release = release;
        this.sdkInt = sdkInt;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getSdkInt() {
        return sdkInt;
    }

    public void setSdkInt(String sdkInt) {
        this.sdkInt = sdkInt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.release);
        // A subclass that adds fields has to write them after these two, so that the protected
        // Parcel constructor still reads release and sdkInt first.
        dest.writeString(this.sdkInt);
    }

    /**
     * Protected so that subclasses can rebuild themselves through their own CREATOR.
     */
    protected MobileApiOperatingSystem(Parcel in) {
        this.release = in.readString();
        this.sdkInt = in.readString();
    }

    /**
     * Always builds a plain MobileApiOperatingSystem, so a subclass needs its own CREATOR to come
     * back as itself.
     */
    public static final Creator<MobileApiOperatingSystem> CREATOR = new Creator<MobileApiOperatingSystem>() {
        public MobileApiOperatingSystem createFromParcel(Parcel source) {
            return new MobileApiOperatingSystem(source);
        }

        public MobileApiOperatingSystem[] newArray(int size) {
            return new MobileApiOperatingSystem[size];
        }
    };
}
