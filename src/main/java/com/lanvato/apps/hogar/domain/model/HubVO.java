/*
 * Describes a hub by numeric id, alias, customer kind and connection flag, and parcels all four.
 * getAlias gives a lower-cased alias, while toString gives it as stored.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.lanvato.apps.hogar.utils.Utils;

public class HubVO implements Parcelable {

    @Expose
    private String alias, customerKind;
    @Expose
    private long id;
    boolean conected = false;

    /**
     * The alias starts as "" so getAlias has a string to lower-case, while id is 0 and
     * customerKind is null.
     */
    public HubVO() {
        this.alias = "";
    }

    public HubVO(long id, String alias, String customerKind, boolean conected) {
        this.id = id;
        this.alias = alias;
        this.customerKind = customerKind;
        this.conected = conected;
    }

    public long getId() {
        return id;
    }

    public String getAlias() {
        // Needs a non-null alias, which String.toLowerCase handles with the default locale before
        // Utils.toLowerCase receives the result.
        return Utils.toLowerCase(alias.toLowerCase());
    }

    public String getCustomerKind() {
        return customerKind;
    }

    public boolean isConected() {
        return conected;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        // Returns the stored alias without the lower-casing that getAlias applies.
        return alias;
    }

    public void setConected(boolean conected) {
        this.conected = conected;
    }

    protected HubVO(Parcel in) {
        this.id = in.readLong();
        this.alias = in.readString();
        this.customerKind = in.readString();
        this.conected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.alias);
        dest.writeString(this.customerKind);
        dest.writeByte(this.conected ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<HubVO> CREATOR = new Parcelable.Creator<HubVO>() {
        @Override
        public HubVO createFromParcel(Parcel source) {
            return new HubVO(source);
        }

        @Override
        public HubVO[] newArray(int size) {
            return new HubVO[size];
        }
    };
}
