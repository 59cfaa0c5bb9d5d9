/*
 * Represents one measurement sent as a name, a unit of measure and a string value, built from the
 * SDK's IoT readings. The constructors that take a dataType choose which field of the reading to
 * copy and which unit to attach. The battery, activity and accelerometer constructors each produce
 * one fixed measure. The public constants supply the names, units and canned values these
 * constructors use, plus the type names that MobileApiSensorData puts on the enclosing record.
 * Numbers are converted to text, because value is a String.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrotra.apps.tresollos.sdk.iot.IoTAccelerometerData;
import com.melrotra.apps.tresollos.sdk.iot.IoTActivityData;
import com.melrotra.apps.tresollos.sdk.iot.IoTBatteryData;
import com.melrotra.apps.tresollos.sdk.iot.IoTGPSData;
import com.melrotra.apps.tresollos.sdk.iot.IoTGeofencingData;
import com.melrotra.apps.tresollos.sdk.iot.IoTWifiData;

public class MobileApiPushMeasureData {

	@Expose
	@SerializedName("name")
	private String name;

	@Expose
	@SerializedName("uom")
	private String uom;

	@Expose
	@SerializedName("value")
	private String value;

	/**
	 * VALUE_TRUE and VALUE_FALSE are produced by the accelerometer and alert constructors, and
	 * VALUE_OK by the heartbeat one.
	 */
	public static final String VALUE_TRUE = "True";

	public static final String VALUE_FALSE = "False";

	public static final String VALUE_OK = "OK";

	public static final String VALUE_ENTER = "Enter";

	public static final String VALUE_EXIT = "Exit";

	public static final String VALUE_DWELL = "Dwell";

	/**
	 * TYPE_ constants name the kind of record a MobileApiSensorData carries. Several repeat the
	 * text of the matching NAME_ constant; for example, TYPE_ALERT and NAME_ALERT are both
	 * SOSAlert.
	 */
	public static final String TYPE_WIFI_CONNECTION = "WifiConnection";

	public static final String TYPE_USER_MOVEMENT_STATUS = "UserMovementStatus";

	public static final String TYPE_MOBILE_MOVEMENT = "MobileMovement";

	public static final String TYPE_LOCATION = "Location";

	public static final String TYPE_HEARTBEAT = "MobileHeartBeat";

	public static final String TYPE_GEOFENCE_EVENT = "GeofenceEvent";

	public static final String TYPE_BATTERY_LEVEL = "BatteryLevel";

	public static final String TYPE_ALERT = "SOSAlert";

	public static final String NAME_WIFI_CONNECTION_STATUS = "WifiConnectionStatus";

	public static final String NAME_USER_MOVEMENT_STATUS = "UserMovementStatus";

	public static final String NAME_SSID = "SSID";

	public static final String NAME_SIGNAL_LEVEL = "SignalLevel";

	public static final String NAME_RADIUS = "Radius";

	public static final String NAME_MOBILE_MOVEMENT = "MobileMovement";

	public static final String NAME_LONGITUDE = "Longitude";

	public static final String NAME_LINK_SPEED = "LinkSpeed";

	public static final String NAME_LATITUDE = "Latitude";

	public static final String NAME_IP = "IP";

	public static final String NAME_HEARTBEAT = "MobileHeartBeat";

	public static final String NAME_GEOFENCE_EVENT = "GeofenceEvent";

	public static final String NAME_GEOFENCE = "Geofence";

	public static final String NAME_FREQUENCY = "Frequency";

	public static final String NAME_BSSID = "BSSID";

	public static final String NAME_BATTERY_LEVEL = "BatteryLevel";

	public static final String NAME_ALERT = "SOSAlert";

	public static final String NAME_WIFI_CONNECTION = "WifiConnection";

	public static final String NAME_LOCATION = "Location";

	public static final String NAME_TYPE = "Type";

	public static final String NAME_ACTION = "Action";

	public static final String UOM_METERS = "m";

	public static final String UOM_PERCENT = "%";

	public static final String UOM_EXISTS = "Exists";

	public static final String UOM_DEGRESS = "Degrees";

	public static final String UOM_MBPS = "Mbps";

	public static final String UOM_MHZ = "MHz";

	public static final String UOM_DBM = "dBm";

	/**
	 * Empty unit for text values. It is also reused as the empty value when an activity has no
	 * type.
	 */
	public static final String UOM_NONE = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUom() {
		return uom;
	}

	public void setUom(String uom) {
		this.uom = uom;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public MobileApiPushMeasureData() {
	}

	/**
	 * Copies the one wifi attribute named by dataType. Status, SSID, BSSID and IP get an empty
	 * unit; numeric attributes are stringified with their unit. For example, NAME_FREQUENCY with a
	 * frequency of 2412 gives value "2412" and uom "MHz". Any other dataType keeps the name but
	 * leaves uom and value null, and a null dataType throws NullPointerException.
	 */
	public MobileApiPushMeasureData(IoTWifiData wifiData, String dataType) {
		this.name = dataType;
		if (dataType.equals(NAME_WIFI_CONNECTION_STATUS)) {
			this.uom = UOM_NONE;
			this.value = wifiData.getWifiConnectionStatus();
		} else if (dataType.equals(NAME_SSID)) {
			this.uom = UOM_NONE;
			this.value = wifiData.getSsid();
		} else if (dataType.equals(NAME_BSSID)) {
			this.uom = UOM_NONE;
			this.value = wifiData.getBssid();
		} else if (dataType.equals(NAME_IP)) {
			this.uom = UOM_NONE;
			this.value = wifiData.getIp();
		} else if (dataType.equals(NAME_SIGNAL_LEVEL)) {
			this.uom = UOM_DBM;
			this.value = String.valueOf(wifiData.getRssid());
		} else if (dataType.equals(NAME_FREQUENCY)) {
			this.uom = UOM_MHZ;
			this.value = String.valueOf(wifiData.getFrequency());
		} else if (dataType.equals(NAME_LINK_SPEED)) {
			this.uom = UOM_MBPS;
			this.value = String.valueOf(wifiData.getLinkSpeed());
		}
	}

	/**
	 * Copies the one GPS attribute named by dataType. An unmatched dataType leaves uom and value
	 * null, and a null dataType throws, as in the wifi constructor.
	 */
	public MobileApiPushMeasureData(IoTGPSData gpsData, String dataType) {
		this.name = dataType;
		if (dataType.equals(NAME_LONGITUDE)) {
			this.uom = UOM_DEGRESS;
			this.value = String.valueOf(gpsData.getLongitude());
		} else if (dataType.equals(NAME_LATITUDE)) {
			this.uom = UOM_DEGRESS;
			this.value = String.valueOf(gpsData.getLatitude());
		} else if (dataType.equals(NAME_RADIUS)) {
			this.uom = UOM_METERS;
			// The int cast drops any fraction, so an accuracy of 12.7 is sent as "12" metres.
			this.value = String.valueOf((int) gpsData.getAccuracy());
		} else if (dataType.equals(NAME_GEOFENCE)) {
			this.uom = UOM_NONE;
			// The geofence id is passed through as it is, with no unit.
			this.value = gpsData.getGeofenceId();
		}

	}

	public MobileApiPushMeasureData(IoTBatteryData batteryData) {
		this.name = NAME_BATTERY_LEVEL;
		// The level is truncated to a whole number before stringifying, so 87.9 becomes "87" with
		// unit %.
		this.value = String.valueOf((int) batteryData.getNivel());
		this.uom = UOM_PERCENT;
	}

	public MobileApiPushMeasureData(IoTActivityData activityData) {
		this.name = NAME_USER_MOVEMENT_STATUS;
		// A reading with no activity type yields an empty value rather than null; otherwise the
		// enum constant's name is sent.
		this.value = activityData.getActivityType() == null ? UOM_NONE
				: activityData.getActivityType().name();
		this.uom = UOM_NONE;
	}

	/**
	 * The unit is always empty here. The value comes from the geofence id, type or action matching
	 * dataType, and stays null for any other name.
	 */
	public MobileApiPushMeasureData(IoTGeofencingData iotGeofencingData,
			String dataType) {
		this.name = dataType;
		this.uom = UOM_NONE;
		if (dataType.equals(NAME_GEOFENCE)) {
			this.value = iotGeofencingData.getId();
		} else if (dataType.equals(NAME_TYPE)) {
			this.value = iotGeofencingData.getType();
		} else if (dataType.equals(NAME_ACTION)) {
			this.value = iotGeofencingData.getAction();
		}
	}

	public MobileApiPushMeasureData(IoTAccelerometerData accelerometerData) {
		this.name = NAME_MOBILE_MOVEMENT;
		// Only reports whether movement occurred, as "True" or "False", with the unit Exists.
		this.value = accelerometerData.getMobileMovement() ? VALUE_TRUE
				: VALUE_FALSE;
		this.uom = UOM_EXISTS;
	}

	/**
	 * Builds a flag measure from its name alone. NAME_ALERT gives value "True" and NAME_HEARTBEAT
	 * gives "OK", both with an empty unit. Any other name leaves uom and value null.
	 */
	public MobileApiPushMeasureData(String type) {
		this.name = type;
		if (type.equals(NAME_ALERT) || type.equals(NAME_HEARTBEAT)) {
			this.uom = UOM_NONE;
			this.value = type.equals(NAME_ALERT) ? VALUE_TRUE : VALUE_OK;
		}
	}
}
