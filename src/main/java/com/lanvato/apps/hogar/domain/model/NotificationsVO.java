package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The JSON keys are "EMAIL" and "MOBILE", not the field names.
 */
public class NotificationsVO implements Parcelable {
    @SerializedName("EMAIL")
    protected List<String> emails;

    @SerializedName("MOBILE")
    protected List<String> mobiles;

    /**
     * The lists are stored as given, without copying.
     */
    public NotificationsVO(List<String> emails, List<String> mobile) {
        this.emails = emails;
        this.mobiles = mobile;
    }

    public List<String> getEmails() {
        return emails;
    }

    public List<String> getMobiles() {
        return mobiles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as null and comes back null from createStringArrayList. An empty
        // list comes back empty.
        dest.writeStringList(this.emails);
        dest.writeStringList(this.mobiles);
    }

    protected NotificationsVO(Parcel in) {
        this.emails = in.createStringArrayList();
        this.mobiles = in.createStringArrayList();
    }

    public static final Parcelable.Creator<NotificationsVO> CREATOR = new Parcelable.Creator<NotificationsVO>() {
        @Override
        public NotificationsVO createFromParcel(Parcel source) {
            return new NotificationsVO(source);
        }

        @Override
        public NotificationsVO[] newArray(int size) {
            return new NotificationsVO[size];
        }
    };
}
