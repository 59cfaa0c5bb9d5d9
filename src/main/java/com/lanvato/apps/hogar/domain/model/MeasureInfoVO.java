/*
 * Describes one measure of a device: name, label, kind, unit, four display flags, an optional
 * update period, a range, a label set and a list of readings. The first reading in the list serves
 * as the current value and date. getValue, getDate and setValue read and overwrite it. The whole
 * object, with its nested range, labels and readings, can be written into a Parcel and rebuilt
 * through CREATOR in a fixed field order.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MeasureInfoVO implements Parcelable {
    @Expose
    protected String name;

    @Expose
    protected String label;

    @Expose
    protected String kind;

    @Expose
    protected String uom;

    @Expose
    protected boolean isStatus;

    @Expose
    protected boolean isSeries;

    @Expose
    protected boolean isMainStatus;

    @Expose
    protected boolean isVisible;

    /**
     * Must be non-null for getValue, getDate and setValue, which call size() on it. Only index 0
     * is ever read or written here.
     */
    @Expose
    protected List<MeasureDataVO> measureDataList;

    /**
     * Boxed so an absent frequency can stay null. writeValue and readValue carry that null through
     * a Parcel.
     */
    @Expose
    protected Long updateFreq;

    @Expose
    protected MeasureRangeVO range;

    @Expose
    protected LabelVO labels;

    /**
     * An empty list gives "" rather than an exception, so callers get a string either way.
     */
    public String getValue() {
        return (measureDataList.size() != 0) ? measureDataList.get(0).getValue() : "";
    }

    /**
     * With an empty list the call does nothing, so no reading is created. Otherwise the first
     * reading's value and date are overwritten in place.
     */
    public void setValue(String value, long date) {
        if (measureDataList.size() != 0) {
            measureDataList.get(0).setValue(value);
            measureDataList.get(0).setDate(date);
        }
    }

    public String getName() {
        return this.name;
    }

    public String getLabel() {
        return this.label == null ? "" : this.label;
    }

    public String getUom() {
        return this.uom;
    }

    /**
     * Returns 0 for an empty list, matching the empty-string fallback in getValue.
     */
    public long getDate() {
        return (measureDataList.size() != 0) ? measureDataList.get(0).getDate() : 0;
    }

    public boolean isStatus() {
        return this.isStatus;
    }

    public boolean isSeries() {
        return this.isSeries;
    }

    public boolean isMainStatus() {
        return this.isMainStatus;
    }

    public boolean isVisible() {
        return this.isVisible;
    }

    public String getKind() {
        return this.kind;
    }

    public Long getUpdateFreq() {
        return this.updateFreq;
    }

    public MeasureRangeVO getRange() {
        return this.range;
    }

    public LabelVO getLabels() {
        return labels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.label);
        dest.writeString(this.kind);
        dest.writeString(this.uom);
        // Each boolean travels as one byte, 1 for true. The Parcel constructor turns any nonzero
        // byte back into true.
        dest.writeByte(this.isStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSeries ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMainStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVisible ? (byte) 1 : (byte) 0);
        dest.writeValue(this.updateFreq);
        dest.writeParcelable(this.range, flags);
        dest.writeParcelable(this.labels, flags);
        // The typed list is written last, so it is read last, with MeasureDataVO.CREATOR. A null
        // list is written as a null marker and read back as null.
        dest.writeTypedList(this.measureDataList);
    }

    protected MeasureInfoVO(Parcel in) {
        this.name = in.readString();
        this.label = in.readString();
        this.kind = in.readString();
        this.uom = in.readString();
        this.isStatus = in.readByte() != 0;
        this.isSeries = in.readByte() != 0;
        this.isMainStatus = in.readByte() != 0;
        this.isVisible = in.readByte() != 0;
        this.updateFreq = (Long) in.readValue(Long.class.getClassLoader());
        this.range = in.readParcelable(MeasureRangeVO.class.getClassLoader());
        this.labels = in.readParcelable(LabelVO.class.getClassLoader());
        this.measureDataList = in.createTypedArrayList(MeasureDataVO.CREATOR);
    }

    public static final Creator<MeasureInfoVO> CREATOR = new Creator<MeasureInfoVO>() {
        @Override
        public MeasureInfoVO createFromParcel(Parcel source) {
            return new MeasureInfoVO(source);
        }

        @Override
        public MeasureInfoVO[] newArray(int size) {
            return new MeasureInfoVO[size];
        }
    };
}
