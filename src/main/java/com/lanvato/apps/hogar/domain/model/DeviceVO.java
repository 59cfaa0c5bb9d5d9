/*
 * Describes a device by id, alias, uuid, make, model, OS record, token and notification flag. The
 * three constructors that take arguments set kind to "ANDROID"; the no-argument one fills the
 * strings with "" and a new DeviceOsVO instead. A parcel carries only id, alias, uuid, make, model
 * and os, so an instance rebuilt from one has a null token and kind and notifications set to
 * false.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.lanvato.apps.hogar.presentation.viewmodel.DeviceViewModel;

public class DeviceVO implements Parcelable {
    @Expose
    private String alias, uuid, make, model, kind, token, id;
    @Expose
    private DeviceOsVO os;
    boolean notificationsEnabled;

    public DeviceVO(String id, String alias, String uuid, String make, String model, DeviceOsVO os, String token, boolean notificationsEnabled) {
        this.id = id;
        this.alias = alias;
        this.uuid = uuid;
        this.make = make;
        this.model = model;
        this.kind = "ANDROID";
        this.os = os;
        this.token = token;
        this.notificationsEnabled = notificationsEnabled;
    }

    /**
     * Same as the first constructor except that id stays null.
     */
    public DeviceVO(String alias, String uuid, String make, String model, DeviceOsVO os, String token, boolean notificationsEnabled) {
        this.alias = alias;
        this.uuid = uuid;
        this.make = make;
        this.model = model;
        this.kind = "ANDROID";
        this.os = os;
        this.token = token;
        this.notificationsEnabled = notificationsEnabled;
    }

    /**
     * Copies every field but id, which stays null, from the view model, and takes the alias from
     * the first argument instead.
     */
    public DeviceVO(String alias, DeviceViewModel deviceVO) {
        this.alias = alias;
        this.uuid = deviceVO.getUuid();
        this.make = deviceVO.getMake();
        this.model = deviceVO.getModel();
        this.kind = "ANDROID";
        this.os = deviceVO.getOs();
        this.token = deviceVO.getToken();
        this.notificationsEnabled = deviceVO.isNotificationsEnabled();
    }

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public DeviceOsVO getOs() {
        return os;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.alias);
        dest.writeString(this.uuid);
        dest.writeString(this.make);
        dest.writeString(this.model);
        // Passes 0 as the flags for the nested parcelable, and the reading side loads DeviceOsVO
        // with that class's own loader.
        dest.writeParcelable(this.os, 0);
    }

    /**
     * The strings start as "" rather than null and os is non-null, while id, token and kind stay
     * null.
     */
    public DeviceVO() {
        this.alias = "";
        this.uuid = "";
        this.make = "";
        this.model = "";
        this.os = new DeviceOsVO();
    }

    /**
     * Only uuid and token have setters; every other field is fixed after construction.
     */
    public void setUuid(String mUuid) {
        uuid = mUuid;
    }

    protected DeviceVO(Parcel in) {
        this.id = in.readString();
        this.alias = in.readString();
        this.uuid = in.readString();
        this.make = in.readString();
        this.model = in.readString();
        this.os = in.readParcelable(DeviceOsVO.class.getClassLoader());
    }

    public static final Parcelable.Creator<DeviceVO> CREATOR = new Parcelable.Creator<DeviceVO>() {
        @Override
        public DeviceVO createFromParcel(Parcel source) {
            return new DeviceVO(source);
        }

        @Override
        public DeviceVO[] newArray(int size) {
            return new DeviceVO[size];
        }
    };

    public void setToken(String token) {
        this.token = token;
    }
}
