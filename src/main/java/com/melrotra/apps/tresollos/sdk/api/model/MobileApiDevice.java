/*
 * Device model used both as a Gson JSON object and as an Android Parcelable. The JSON fields are
 * written to and read from a Parcel in one fixed order, and the os value is nested as its own
 * Parcelable. The two Bitmap fields carry no @Expose and are not written to the Parcel, so a copy
 * rebuilt by CREATOR has both set to null.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileApiDevice implements Parcelable {

    @SerializedName("alias")
    @Expose
    private String alias;
    @SerializedName("backendSensorId")
    @Expose
    private String backendSensorId;
    @SerializedName("createdAt")
    @Expose
    private long createdAt;
    @SerializedName("hubId")
    @Expose
    private String hubId;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("kind")
    @Expose
    private String kind;
    @SerializedName("make")
    @Expose
    private String make;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("notificationsEnabled")
    @Expose
    private boolean notificationsEnabled;
    @SerializedName("os")
    @Expose
    private MobileApiOperatingSystem os;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("uuid")
    @Expose
    private String uuid;

    /**
     * Set only through setAvatar and setAvatarMarker; nothing else in this class fills them.
     */
    private Bitmap avatar;
    private Bitmap avatarMarker;

    /**
     * Short constructor for identity and alias only. createdAt stays 0, notificationsEnabled stays
     * false and every other reference field stays null.
     */
    public MobileApiDevice(String id, String hubId, String backendSensorId, String alias) {
        this.id = id;
        this.hubId = hubId;
        this.backendSensorId = backendSensorId;
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getBackendSensorId() {
        return backendSensorId;
    }

    public void setBackendSensorId(String backendSensorId) {
        this.backendSensorId = backendSensorId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getHubId() {
        return hubId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public MobileApiOperatingSystem getOs() {
        return os;
    }

    public void setOs(MobileApiOperatingSystem os) {
        this.os = os;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    public Bitmap getAvatarMarker() {
        return avatarMarker;
    }

    public void setAvatarMarker(Bitmap avatarMarker) {
        this.avatarMarker = avatarMarker;
    }

    /**
     * Full constructor whose parameters follow the alphabetical field order, which is also the
     * order writeToParcel uses. It leaves both avatars unset.
     */
    public MobileApiDevice(String alias, String backendSensorId, long createdAt, String hubId, String id, String kind, String make, String model, boolean notificationsEnabled, MobileApiOperatingSystem os, String token, String uuid) {
        this.alias = alias;
        this.backendSensorId = backendSensorId;
        this.createdAt = createdAt;
        this.hubId = hubId;
        this.id = id;
        this.kind = kind;
        this.make = make;
        this.model = model;
        this.notificationsEnabled = notificationsEnabled;
        this.os = os;
        this.token = token;
        this.uuid = uuid;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write must line up with the private Parcel constructor in both order and type. A new
     * field has to be added at the same position in both, or every value after it is read
     * misaligned. The boolean goes as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alias);
        dest.writeString(this.backendSensorId);
        dest.writeLong(this.createdAt);
        dest.writeString(this.hubId);
        dest.writeString(this.id);
        dest.writeString(this.kind);
        dest.writeString(this.make);
        dest.writeString(this.model);
        dest.writeByte(this.notificationsEnabled ? (byte) 1 : (byte) 0);
        // flags are passed on so the nested os object is written under the same conditions as its
        // parent. MobileApiOperatingSystem has to be Parcelable for this call to compile.
        dest.writeParcelable(this.os, flags);
        dest.writeString(this.token);
        dest.writeString(this.uuid);
    }

    private MobileApiDevice(Parcel in) {
        this.alias = in.readString();
        this.backendSensorId = in.readString();
        this.createdAt = in.readLong();
        this.hubId = in.readString();
        this.id = in.readString();
        this.kind = in.readString();
        this.make = in.readString();
        this.model = in.readString();
        this.notificationsEnabled = in.readByte() != 0;
        // The class loader of MobileApiOperatingSystem is passed so the Parcel can instantiate
        // that type. A null os that was written reads back as null.
        this.os = in.readParcelable(MobileApiOperatingSystem.class.getClassLoader());
        this.token = in.readString();
        this.uuid = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild instances, so it has to stay public, static
     * and named CREATOR.
     */
    public static final Creator<MobileApiDevice> CREATOR = new Creator<MobileApiDevice>() {
        public MobileApiDevice createFromParcel(Parcel source) {
            return new MobileApiDevice(source);
        }

        // Used when an array of devices is unparcelled. It returns an array of nulls of the given
        // size for the caller to fill.
        public MobileApiDevice[] newArray(int size) {
            return new MobileApiDevice[size];
        }
    };
}
