/*
 * Holds one measure's display data (name, title, icon, value, unit, a main-measure flag, labels
 * and a range) and carries it between Android components as a Parcelable. The parcel constructor
 * and writeToParcel handle the same eight fields in the same order, and CREATOR relies on that to
 * rebuild an equal object. Any field added must go into both methods at the same position.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvato.apps.hogar.domain.model.LabelVO;
import com.lanvato.apps.hogar.domain.model.MeasureRangeVO;

public class MeasuresViewModel implements Parcelable {

    String name = "";
    String title = "";
    String icon = "";
    String value = "";
    String unit = "";
    boolean isMainMeasure;
    LabelVO labels;
    private MeasureRangeVO range;

    /**
     * Reads fields in exactly the order writeToParcel writes them. The flag comes back from a
     * single byte, and any non-zero value means true.
     */
    protected MeasuresViewModel(Parcel in) {
        name = in.readString();
        title = in.readString();
        icon = in.readString();
        value = in.readString();
        unit = in.readString();
        isMainMeasure = in.readByte() != 0;
        labels = in.readParcelable(LabelVO.class.getClassLoader());
        range = in.readParcelable(MeasureRangeVO.class.getClassLoader());
    }

    public static final Creator<MeasuresViewModel> CREATOR = new Creator<MeasuresViewModel>() {
        @Override
        public MeasuresViewModel createFromParcel(Parcel in) {
            return new MeasuresViewModel(in);
        }

        @Override
        public MeasuresViewModel[] newArray(int size) {
            return new MeasuresViewModel[size];
        }
    };

    /**
     * Takes icon before title, unlike the full constructor. The unit keeps its empty default, and
     * labels and range stay null.
     */
    public MeasuresViewModel(String name, String icon, String title, String value) {
        this.name = name;
        this.title = title;
        this.icon = icon;
        this.value = value;
    }

    public MeasuresViewModel(String name, String title, String icon, String value, String unit, boolean isMainMeasure, LabelVO labels, MeasureRangeVO range) {
        this.name = name;
        this.title = title;
        this.icon = icon;
        this.value = value;
        this.unit = unit;
        this.isMainMeasure = isMainMeasure;
        this.labels = labels;
        this.range = range;
    }

    /**
     * Returns an empty string in place of null, which either constructor or the parcel can store
     * in this field.
     */
    public String getName() {
        return name != null ? name : "";
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isMainMeasure() {
        return isMainMeasure;
    }

    public void setMainMeasure(boolean mainMeasure) {
        isMainMeasure = mainMeasure;
    }

    public LabelVO getLabels() { return labels; }

    public MeasureRangeVO getRange() { return range; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeString(icon);
        parcel.writeString(value);
        parcel.writeString(unit);
        // Encoded as 1 or 0 so the parcel constructor can decode it with a comparison against
        // zero.
        parcel.writeByte((byte) (isMainMeasure ? 1 : 0));
        parcel.writeParcelable(labels, i);
        parcel.writeParcelable(range, i);
    }
}
