/*
 * Holds one address entry for the presentation layer: an id, a value text, and enabled and
 * external flags, built from domain AddressVO objects by fromVO or listFromVO. The fields carry
 * Gson's @Expose, so Gson includes them when it filters by exposure. The class is also Parcelable,
 * and its two booleans travel as single bytes.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.lanvato.apps.hogar.domain.model.AddressVO;

import java.util.ArrayList;
import java.util.List;

public class AddressModel implements Parcelable {

    @Expose
    private String id;
    @Expose
    private String value;
    @Expose
    private boolean enabled;
    @Expose
    private boolean external;

    public AddressModel(String id, String value, boolean enabled, boolean external) {
        this.id = id;
        this.value = value;
        this.enabled = enabled;
        this.external = external;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.value);
        // true is written as 1 and false as 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.external ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves id and value null and both flags false.
     */
    public AddressModel() {
    }

    protected AddressModel(Parcel in) {
        this.id = in.readString();
        this.value = in.readString();
        this.enabled = in.readByte() != 0;
        this.external = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AddressModel> CREATOR = new Parcelable.Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel source) {
            return new AddressModel(source);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };

    /**
     * Makes one model per VO in input order, so an empty list gives an empty list, while a null
     * list throws NullPointerException at the loop.
     */
    public static List<AddressModel> listFromVO(List<AddressVO> addressVOs){
        List<AddressModel> listAddresses= new ArrayList<>();
        for(AddressVO address: addressVOs){
            listAddresses.add(AddressModel.fromVO(address));
        }
        return listAddresses;
    }

    /**
     * Copies the four values one by one and does not check addressVO for null.
     */
    public static AddressModel fromVO(AddressVO addressVO) {
        return new AddressModel(addressVO.getId(), addressVO.getValue(), addressVO.isEnabled(), addressVO.isExternal());
    }


    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isExternal() {
        return external;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
