/*
 * Represents one schedule entry for a day, hour and minute with a target temperature. It also
 * holds optional before and after minute offsets with their own temperatures, which are not mapped
 * to JSON keys. Entries sort by day alone through compareTo.
 */
package com.lanvato.apps.hogar.domain.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ScheduleEntriesItem implements Comparable {

    @SerializedName("hour")
    private int hour;

    @SerializedName("temperature")
    private int temperature;

    @SerializedName("day")
    private int day;

    private boolean used = false;

    @SerializedName("minute")
    private int minute;

    private int minuteBefore;

    private int minuteAfter;

    private boolean enableminutesBefore;

    private boolean enableminutesAfter;

    private int temperatureBefore;

    private int temperatureAfter;

    public ScheduleEntriesItem(int hour, int temperature, int day, int minute) {
        this.hour = hour;
        this.temperature = temperature;
        this.day = day;
        this.minute = minute;
    }

    /**
     * Sets the two offsets directly without raising their enable flags, so isUsed still returns
     * false. Only setMinuteBefore, setMinuteAfter or the enable setters raise them.
     */
    public ScheduleEntriesItem(int hour, int temperature, int day, int minute, int minuteAfter, int minuteBefore) {
        this.hour = hour;
        this.temperature = temperature;
        this.day = day;
        this.minute = minute;
        this.minuteAfter = minuteAfter;
        this.minuteBefore = minuteBefore;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Derived from the two enable flags, not from the used field. Calling setMinuteAfter(15) makes
     * this true, and clearing both flags makes it false again.
     */
    public boolean isUsed() {
        return isEnableminutesAfter() || isEnableminutesBefore();
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getMinuteBefore() {
        return minuteBefore;
    }

    /**
     * Setting any value, including 0, marks the before offset as enabled. setMinuteAfter does the
     * same for the after offset.
     */
    public void setMinuteBefore(int minuteBefore) {
        this.enableminutesBefore = true;
        this.minuteBefore = minuteBefore;
    }

    public int getMinuteAfter() {
        return minuteAfter;
    }

    public void setMinuteAfter(int minuteAfter) {
        this.enableminutesAfter = true;
        this.minuteAfter = minuteAfter;
    }

    public boolean isEnableminutesBefore() {
        return enableminutesBefore;
    }

    public void setEnableminutesBefore(boolean enableminutesBefore) {
        this.enableminutesBefore = enableminutesBefore;
    }

    public boolean isEnableminutesAfter() {
        return enableminutesAfter;
    }

    public void setEnableminutesAfter(boolean enableminutesAfter) {
        this.enableminutesAfter = enableminutesAfter;
    }

    public int getTemperatureBefore() {
        return temperatureBefore;
    }

    public void setTemperatureBefore(int temperatureBefore) {
        this.temperatureBefore = temperatureBefore;
    }

    public int getTemperatureAfter() {
        return temperatureAfter;
    }

    public void setTemperatureAfter(int temperatureAfter) {
        this.temperatureAfter = temperatureAfter;
    }

    /**
     * Orders by day only, so two entries on day 3 at different hours compare as 0, and a sort
     * leaves their hour order to the input. Day 2 against day 5 gives a negative result. Any
     * argument that is not a ScheduleEntriesItem throws ClassCastException at the cast.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        ScheduleEntriesItem s = (ScheduleEntriesItem) o;
        return Integer.compare(day, s.getDay());
    }
}
