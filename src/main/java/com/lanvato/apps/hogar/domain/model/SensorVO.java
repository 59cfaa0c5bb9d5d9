/*
 * Holds one hub sensor as read from JSON, with its measures and operations, and moves it between
 * Android components as a Parcel. A static helper finds a sensor's position in a list by id. The
 * write and read methods keep the same field order, and nested lists travel through the CREATOR of
 * each element type.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A sensor of the hub with its measures and the operations it accepts. usage keys its template.
 */
public class SensorVO implements Parcelable {

    @Expose
    protected String id;

    @Expose
    protected String alias;

    @Expose
    protected String type;

    @Expose
    protected String subtype;

    @Expose
    protected String status;

    @Expose
    protected String usage;

    /**
     * Read through isZombie; travels in a parcel as a byte 1 or 0.
     */
    @Expose
    protected boolean zombie;

    @Expose
    protected boolean dead;

    @Expose
    protected List<MeasureInfoVO> measures;

    @Expose
    protected List<OperationVO> operations;

    /**
     * Index of the sensor with this id in the list, or -1 when absent.
     */
    public static int getPositionSensorVO(String id, List<SensorVO> sensors) {
        // A linear scan that returns the first match, so with duplicate ids the earliest index
        // wins. For ids a, b, c and id "b" the result is 1.
        for (int i = 0; i < sensors.size(); i++) {
            // Calls equals on each sensor's own id, so a sensor with a null id throws
            // NullPointerException; a null argument simply never matches.
            if (sensors.get(i).getId().equals(id)) {
                return i;
            }
        }
        // -1 also for an empty list.
        return -1;
    }

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getStatus() {
        return status;
    }

    public String getUsage() {
        return usage;
    }

    public boolean isZombie() {
        return zombie;
    }

    public boolean isDead() {
        return dead;
    }

    public List<MeasureInfoVO> getMeasures() {
        return measures;
    }

    public List<OperationVO> getOperations() {
        return operations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.alias);
        dest.writeString(this.type);
        dest.writeString(this.subtype);
        dest.writeString(this.status);
        dest.writeString(this.usage);
        // Parcel has no boolean write here, so each flag becomes one byte: 1 for true, 0 for
        // false.
        dest.writeByte(this.zombie ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dead ? (byte) 1 : (byte) 0);
        // A null list is written as a marker that createTypedArrayList turns back into null, not
        // into an empty list.
        dest.writeTypedList(this.measures);
        dest.writeTypedList(this.operations);
    }

    /**
     * Reads in exactly the order writeToParcel writes; inserting a field in one place only would
     * shift every later value.
     */
    protected SensorVO(Parcel in) {
        this.id = in.readString();
        this.alias = in.readString();
        this.type = in.readString();
        this.subtype = in.readString();
        this.status = in.readString();
        this.usage = in.readString();
        // Any non-zero byte reads as true.
        this.zombie = in.readByte() != 0;
        this.dead = in.readByte() != 0;
        // Each element is rebuilt through its class's CREATOR, which must match how writeTypedList
        // wrote it.
        this.measures = in.createTypedArrayList(MeasureInfoVO.CREATOR);
        this.operations = in.createTypedArrayList(OperationVO.CREATOR);
    }

    /**
     * Used by the Android framework to rebuild sensors passed in Intents or Bundles.
     */
    public static final Creator<SensorVO> CREATOR = new Creator<SensorVO>() {
        @Override
        public SensorVO createFromParcel(Parcel source) {
            return new SensorVO(source);
        }

        @Override
        public SensorVO[] newArray(int size) {
            return new SensorVO[size];
        }
    };
}
