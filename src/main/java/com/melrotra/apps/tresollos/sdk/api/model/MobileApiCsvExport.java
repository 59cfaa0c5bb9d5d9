/*
 * Gson model of one CSV export job: the hub and sensor it covers, the date range, granularity and
 * measure it was requested for, its processing status and whether it has been downloaded. With no
 * @SerializedName, each JSON key equals the Java field name. The status is held as an enum but
 * exposed as a String through getStatus and setStatus.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;

public class MobileApiCsvExport {
    @Expose private int id;
    @Expose private int hubId;
    @Expose private long requestDate;
    /**
     * Gson fills this field directly by constant name and does not go through setStatus. A status
     * string that matches no constant leaves the field null.
     */
    @Expose
    private MobileApiCsvExportStatus status;
    @Expose private String granularity;
    @Expose private String measureType;
    @Expose private String valueName;
    @Expose private int sensorId;
    @Expose private long initDate;
    @Expose private long endDate;
    @Expose private String measureDate;
    @Expose private boolean downloaded;

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getGranularity() {
        return granularity;
    }

    public void setGranularity(String granularity) {
        this.granularity = granularity;
    }

    public int getHubId() {
        return hubId;
    }

    public void setHubId(int hubId) {
        this.hubId = hubId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getInitDate() {
        return initDate;
    }

    public void setInitDate(long initDate) {
        this.initDate = initDate;
    }

    public String getMeasureDate() {
        return measureDate;
    }

    public void setMeasureDate(String measureDate) {
        this.measureDate = measureDate;
    }

    public long getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(long requestDate) {
        this.requestDate = requestDate;
    }

    public int getSensorId() {
        return sensorId;
    }

    public void setSensorId(int sensorId) {
        this.sensorId = sensorId;
    }

    /**
     * Throws NullPointerException while status is null, which is the case for a freshly built
     * object or for an unknown status read from JSON.
     */
    public String getStatus() {
        return status.name();
    }

    /**
     * valueOf is case-sensitive: "AVAILABLE" works, "available" throws IllegalArgumentException,
     * and null throws NullPointerException.
     */
    public void setStatus(String status) {
        this.status = MobileApiCsvExportStatus.valueOf(status);
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public String getMeasureType() {
        return measureType;
    }

    public void setMeasureType(String measureType) {
        this.measureType = measureType;
    }

    public enum MobileApiCsvExportStatus {
        PROCESSING,
        AVAILABLE,
        CANCELLED,
        ERROR
    }
}
