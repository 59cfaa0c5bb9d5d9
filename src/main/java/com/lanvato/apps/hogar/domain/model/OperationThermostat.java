/*
 * Holds a thermostat's operating state as mapped from JSON keys, plus two local flags, init and
 * update, that carry no JSON name. setOperationThermostat copies the mapped state from another
 * instance, marks this one initialised and derives scheduleEnabled from the mode. The formatting
 * methods turn stored epoch-millisecond values into an "HH:mm" clock time or a count of minutes.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class OperationThermostat {

    @SerializedName("scheduleEnabled")
    private boolean scheduleEnabled;

    @SerializedName("mode")
    private String mode;

    @SerializedName("modeTtlInTimeStamp")
    private long modeTtlInTimeStamp;

    @SerializedName("committed")
    private boolean committed;

    @SerializedName("setPoint")
    private int setPoint;

    @SerializedName("id")
    private String id;

    @SerializedName("heating")
    private boolean heating;

    @SerializedName("measuredTemperature")
    private Double measuredTemperature;

    @SerializedName("nextWakeUp")
    private long nextWakeUp;

    /**
     * Captured once when the object is built and never refreshed. getNextWakeUpFormat therefore
     * measures from creation time, not from the moment it is called.
     */
    private final Date currentTime = new Date();

    private boolean init = false;

    private boolean update = false;

    public boolean isScheduleEnabled() {
        return scheduleEnabled;
    }

    public void setScheduleEnabled(boolean scheduleEnabled) {
        this.scheduleEnabled = scheduleEnabled;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Stores the argument unchanged in modeTtlInTimeStamp. setOperationThermostat passes it a
     * timestamp read from getModeTtlInTimeStamp.
     */
    public void setModeTtlInMinutes(long modeTtlInMinutes) {
        this.modeTtlInTimeStamp = modeTtlInMinutes;
    }

    /**
     * Formats in the device's default time zone. getModeTtlInTimeStampFormat formats the same
     * value in a fixed GMT+1 zone, so the two results can differ by the gap between zones.
     */
    public String getModeTtlInMinutesFormat() {

        Date date = new Date(modeTtlInTimeStamp);

        DateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

        return format.format(date);
    }

    public boolean isCommitted() {
        return committed;
    }

    public void setCommitted(boolean committed) {
        this.committed = committed;
    }

    public int getSetPoint() {
        return setPoint;
    }

    public void setSetPoint(int setPoint) {
        this.setPoint = setPoint;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getMeasuredTemperature() {
        return measuredTemperature;
    }

    public void setMeasuredTemperature(double measuredTemperature) {
        this.measuredTemperature = measuredTemperature;
    }

    public boolean isHeating() {
        return heating;
    }

    public void setHeating(boolean heating) {
        this.heating = heating;
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public long getNextWakeUp() {
        return nextWakeUp;
    }

    public void setNextWakeUp(long nextWakeUp) {
        this.nextWakeUp = nextWakeUp;
    }

    /**
     * Example: a nextWakeUp 600000 ms after currentTime gives "10". toMinutes truncates toward
     * zero, so 90000 ms gives "1", and a wake-up already in the past gives a negative count.
     */
    public String getNextWakeUpFormat() {

        long current = nextWakeUp - currentTime.getTime();

        long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(current);

        return String.valueOf(diffMinutes);
    }

    public long getModeTtlInTimeStamp() {
        return modeTtlInTimeStamp;
    }

    public String getModeTtlInTimeStampFormat() {

        Date date = new Date(modeTtlInTimeStamp);

        // A stored value of 0 gives "01:00", since the epoch start is one in the morning in GMT+1.
        TimeZone tz = TimeZone.getTimeZone("GMT+1");

        DateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

        format.setTimeZone(tz);

        return format.format(date);
    }

    /**
     * Copies every mapped field except scheduleEnabled, which is recomputed from the mode. The
     * update flag is left as it was.
     */
    public void setOperationThermostat(OperationThermostat mOperationThermostat){

        setInit(true);

        setSetPoint(mOperationThermostat.getSetPoint());

        setCommitted(mOperationThermostat.isCommitted());

        setId(mOperationThermostat.getId());

        // A null measuredTemperature in the source is copied as null.
        this.measuredTemperature = mOperationThermostat.getMeasuredTemperature();

        setMode(mOperationThermostat.getMode());

        setModeTtlInMinutes(mOperationThermostat.getModeTtlInTimeStamp());

        setHeating(mOperationThermostat.isHeating());

        setNextWakeUp(mOperationThermostat.getNextWakeUp());

        // True only when the mode is exactly "SCHEDULE". The source's mode must be non-null, or
        // equals throws a NullPointerException.
        setScheduleEnabled(mOperationThermostat.getMode().equals("SCHEDULE"));
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
