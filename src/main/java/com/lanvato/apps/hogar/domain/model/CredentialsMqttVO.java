/*
 * Holds a user and password pair filled through Gson, with getters only. It parcels both strings
 * so they can pass between Android components.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class CredentialsMqttVO implements Parcelable {

    @Expose
    private String password,user;

    public String getPassword() {
        return password;
    }

    public String getUser() {
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the password first and the user second; the parcel constructor must read in the
        // same order or the two values swap.
        dest.writeString(password);
        dest.writeString(this.user);
    }

    public CredentialsMqttVO() {
    }

    protected CredentialsMqttVO(Parcel in) {
        this.password = in.readString();
        this.user = in.readString();
    }

    public static final Creator<CredentialsMqttVO> CREATOR = new Creator<CredentialsMqttVO>() {
        @Override
        public CredentialsMqttVO createFromParcel(Parcel source) {
            return new CredentialsMqttVO(source);
        }

        @Override
        public CredentialsMqttVO[] newArray(int size) {
            return new CredentialsMqttVO[size];
        }
    };
}
