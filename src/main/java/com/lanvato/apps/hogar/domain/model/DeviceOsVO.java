/*
 * Subclasses the SDK's operating-system model without adding state, and supplies its own
 * Parcelable CREATOR so unparcelling yields a DeviceOsVO; all reading and writing is done by the
 * parent.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiOperatingSystem;

/**
 * The app's name for the SDK's MobileApiOperatingSystem (release and SDK level of a device).
 */
public class DeviceOsVO extends MobileApiOperatingSystem {

    public DeviceOsVO() {
    }

    public DeviceOsVO(String release, String sdkInt) {
        super(release, sdkInt);
    }

    /**
     * Reached only through CREATOR; the parent reads the fields in the order it wrote them.
     */
    private DeviceOsVO(Parcel in) {
        super(in);
    }

    /**
     * Without this field a parcel would be rebuilt through the parent's type rather than this
     * class.
     */
    public static final Creator<DeviceOsVO> CREATOR = new Creator<DeviceOsVO>() {
        public DeviceOsVO createFromParcel(Parcel source) {
            return new DeviceOsVO(source);
        }

        public DeviceOsVO[] newArray(int size) {
            return new DeviceOsVO[size];
        }
    };
}
