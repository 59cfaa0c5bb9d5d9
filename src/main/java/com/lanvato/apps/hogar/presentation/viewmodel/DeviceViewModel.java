/*
 * Carries one user device's data for the presentation layer. fromVO or listFromVO builds it from a
 * domain DeviceVO, and it moves between Android components as a Parcelable. The Expose marks name
 * the fields that a Gson built with excludeFieldsWithoutExposeAnnotation would include;
 * notificationsEnabled carries no mark. writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.lanvato.apps.hogar.domain.model.DeviceOsVO;
import com.lanvato.apps.hogar.domain.model.DeviceVO;

import java.util.ArrayList;
import java.util.List;

public class DeviceViewModel implements Parcelable {

	public static final Creator<DeviceViewModel> CREATOR = new Creator<DeviceViewModel>() {
		@Override
		public DeviceViewModel createFromParcel(Parcel source) {
			return new DeviceViewModel(source);
		}

		@Override
		public DeviceViewModel[] newArray(int size) {
			return new DeviceViewModel[size];
		}
	};
	@Expose
	private String id;
	@Expose
	private String alias;
	@Expose
	private String uuid;
	@Expose
	private String make;
	@Expose
	private String model;
	@Expose
	private DeviceOsVO os;
	@Expose
	private String kind;
	@Expose
	private String token;

	boolean notificationsEnabled;
	
	public DeviceViewModel(String id, String alias, String mUuid, String make, String model, DeviceOsVO os, String mToken,
						   boolean notificationsEnabled) {
		this.id = id;
		this.alias = alias;
		this.uuid = mUuid;
		this.make = make;
		this.model = model;
		// kind is fixed to ANDROID here; no parameter sets it, and the no-argument constructor
		// leaves it null.
		this.kind = "ANDROID";
		this.os = os;
		this.token = mToken;
		this.notificationsEnabled = notificationsEnabled;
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

	public String getToken() {
		return token;
	}

	public boolean isNotificationsEnabled() {
		return notificationsEnabled;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setNotificationsEnabled(boolean notificationsEnabled) {
		this.notificationsEnabled = notificationsEnabled;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.alias);
		dest.writeString(this.uuid);
		dest.writeString(this.make);
		dest.writeString(this.model);
		dest.writeParcelable(this.os, 0);
		dest.writeString(this.kind);
		dest.writeString(this.token);
		dest.writeByte(this.notificationsEnabled ? (byte) 1 : (byte) 0);
	}

	/**
	 * Gives alias, uuid, make and model empty strings and os an empty DeviceOsVO, so their getters
	 * return non-null values until replaced; id, kind and token stay null and notificationsEnabled
	 * false.
	 */
	public DeviceViewModel() {
		this.alias = "";
		this.uuid = "";
		this.make = "";
		this.model = "";
		this.os = new DeviceOsVO();
	}

	public void setUuid(String mUuid) {
		this.uuid = mUuid;
	}

	protected DeviceViewModel(Parcel in) {
		this.id = in.readString();
		this.alias = in.readString();
		this.uuid = in.readString();
		this.make = in.readString();
		this.model = in.readString();
		// The class loader of DeviceOsVO is needed to rebuild the nested parcelable.
		this.os = in.readParcelable(DeviceOsVO.class.getClassLoader());
		this.kind = in.readString();
		this.token = in.readString();
		// Any nonzero byte reads back as true.
		this.notificationsEnabled = in.readByte() != 0;
	}

	/**
	 * Maps each element in order; an empty input gives an empty list, and a null input throws
	 * NullPointerException in the loop.
	 */
	public static List<DeviceViewModel> listFromVO(List<DeviceVO> response) {
		List<DeviceViewModel> listDevices = new ArrayList<>();

		for (DeviceVO device:response) {
			listDevices.add(fromVO(device));

		}
		return listDevices;
	}

	/**
	 * Copies each field except kind from the VO; the constructor sets kind itself.
	 */
	public static DeviceViewModel fromVO(DeviceVO device) {
		return new DeviceViewModel(device.getId(), device.getAlias(), device.getUuid(), device.getMake(), device.getModel(),
				device.getOs(), device.getToken(), device.isNotificationsEnabled());
	}
}
