/*
 * Request body for a CSV export over a date range at a chosen granularity. The constructor splits
 * a combined "type.value" measure string into measureType and valueName; the setters assign each
 * field as given.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;

import java.util.StringTokenizer;

public class MobileApiCsvExportRequest {

    /**
     * Granularity strings offered to callers. The granularity field is a plain String, so any
     * other value is stored just the same.
     */
    public static final String GRANULARITY_DAY = "day";
    public static final String GRANULARITY_HOUR = "hour";
    public static final String GRANULARITY_MONTH = "month";
    public static final String GRANULARITY_QUARTER_HOUR = "quarter-hour";

    @Expose
    private long endDate;
    @Expose
    private String granularity;
    @Expose
    private long initDate;
    @Expose
    private String measureType;
    @Expose
    private String valueName;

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

    public long getInitDate() {
        return initDate;
    }

    public void setInitDate(long initDate) {
        this.initDate = initDate;
    }

    public String getMeasureType() {
        return measureType;
    }

    public void setMeasureType(String measureType) {
        this.measureType = measureType;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public MobileApiCsvExportRequest(long initDate, long endDate, String granularity, String measureType) {
        super();
        this.endDate = endDate;
        this.granularity = granularity;
        this.initDate = initDate;

        // "type.value" is split into measure type and value name
        if (measureType != null && measureType.contains(".")) {
            // Example: "energy.active" gives measureType "energy" and valueName "active", while
            // "energy" alone leaves valueName null. StringTokenizer skips empty tokens and
            // anything after the second one, so "a.b.c" drops "c", and both "a." and ".b" throw
            // NoSuchElementException.
            StringTokenizer measureTypeTokens = new StringTokenizer(measureType, ".");
            this.measureType = measureTypeTokens.nextToken();
            this.valueName = measureTypeTokens.nextToken();
        }
        else {
            this.measureType = measureType;
        }
    }
}
