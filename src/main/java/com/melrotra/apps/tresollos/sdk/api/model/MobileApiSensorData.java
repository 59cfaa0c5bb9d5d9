/*
 * Wraps the measures of one sensor record with a sensor id, a timestamp, a type and a name, for
 * Gson to serialize. One constructor turns an IoT trigger into a record: it picks type and name
 * from the trigger's origin code and asks the matching IoT class for the measure list. The other
 * builds a one-measure record from a message name, stamped with the current time.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrotra.apps.tresollos.sdk.iot.IoTAccelerometerData;
import com.melrotra.apps.tresollos.sdk.iot.IoTActivityData;
import com.melrotra.apps.tresollos.sdk.iot.IoTBatteryData;
import com.melrotra.apps.tresollos.sdk.iot.IoTGPSData;
import com.melrotra.apps.tresollos.sdk.iot.IoTGeofencingData;
import com.melrotra.apps.tresollos.sdk.iot.IoTTrigger;
import com.melrotra.apps.tresollos.sdk.iot.IoTWifiData;

import java.util.LinkedList;
import java.util.List;

public class MobileApiSensorData {

	@Expose
	@SerializedName("name")
	private String name;

	/**
	 * Set to the email argument of either constructor.
	 */
	@Expose
	@SerializedName("sensorId")
	private String sensorId;

	@Expose
	@SerializedName("timestamp")
	private long timestamp;

	@Expose
	@SerializedName("type")
	private String type;

	@Expose
	@SerializedName("values")
	private List<MobileApiPushMeasureData> values;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSensorId() {
		return sensorId;
	}

	public void setSensorId(String sensorId) {
		this.sensorId = sensorId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<MobileApiPushMeasureData> getValues() {
		return values;
	}

	public void setValues(List<MobileApiPushMeasureData> values) {
		this.values = values;
	}

	/**
	 * Origin codes 1, 9, 3, 4, 5 and 8 select the mobile movement, user movement status, battery,
	 * location, wifi and geofence constants, plus the matching static getSensorMeasureData. Any
	 * other origin leaves type, name and values null, with only sensorId and timestamp set.
	 */
	public MobileApiSensorData(String email, IoTTrigger trigger) {
		this.sensorId = email;
		// The timestamp is copied from the trigger rather than read from the clock.
		this.timestamp = trigger.getTimestamp();
		if (trigger.getOrigin() == 1) {
			this.type = MobileApiPushMeasureData.TYPE_MOBILE_MOVEMENT;
			this.name = MobileApiPushMeasureData.NAME_MOBILE_MOVEMENT;
			this.values = IoTAccelerometerData.getSensorMeasureData(trigger);
		} else if (trigger.getOrigin() == 9) {
			this.type = MobileApiPushMeasureData.TYPE_USER_MOVEMENT_STATUS;
			this.name = MobileApiPushMeasureData.NAME_USER_MOVEMENT_STATUS;
			this.values = IoTActivityData.getSensorMeasureData(trigger);
		} else if (trigger.getOrigin() == 3) {
			this.type = MobileApiPushMeasureData.TYPE_BATTERY_LEVEL;
			this.name = MobileApiPushMeasureData.NAME_BATTERY_LEVEL;
			this.values = IoTBatteryData.getSensorMeasureData(trigger);
		} else if (trigger.getOrigin() == 4) {
			this.type = MobileApiPushMeasureData.TYPE_LOCATION;
			this.name = MobileApiPushMeasureData.NAME_LOCATION;
			this.values = IoTGPSData.getSensorMeasureData(trigger);
		} else if (trigger.getOrigin() == 5) {
			this.type = MobileApiPushMeasureData.TYPE_WIFI_CONNECTION;
			this.name = MobileApiPushMeasureData.NAME_WIFI_CONNECTION;
			this.values = IoTWifiData.getSensorMeasureData(trigger);
		} else if (trigger.getOrigin() == 8) {
			this.type = MobileApiPushMeasureData.TYPE_GEOFENCE_EVENT;
			this.name = MobileApiPushMeasureData.NAME_GEOFENCE_EVENT;
			this.values = IoTGeofencingData.getSensorMeasureData(trigger);
		}
	}

	/**
	 * values holds the single measure from MobileApiPushMeasureData(messageName), so only
	 * NAME_ALERT or NAME_HEARTBEAT give it a value. For example, (email, TYPE_ALERT, NAME_ALERT)
	 * yields type and name SOSAlert and one measure with value "True" and an empty unit.
	 */
	public MobileApiSensorData(String email, String varName, String messageName) {
		this.sensorId = email;
		// Milliseconds since the epoch, taken when the record is built.
		this.timestamp = System.currentTimeMillis();
		this.type = varName;
		this.name = messageName;
		MobileApiPushMeasureData m = new MobileApiPushMeasureData(messageName);
		List<MobileApiPushMeasureData> listM = new LinkedList<MobileApiPushMeasureData>();
		listM.add(m);
		this.values = listM;
	}
}
