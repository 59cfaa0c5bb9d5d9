/*
 * Holds display strings under constant-like field names and resolves a key to its string by
 * reflection. When no such field exists, the key itself comes back. An instance can be flattened
 * into an Android Parcel and rebuilt through CREATOR. The write and read methods must visit the
 * twenty fields in exactly the same sequence, because Parcel values are positional.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.lang.reflect.Field;

public class LabelVO implements Parcelable {

    @Expose
    protected String True;
    @Expose
    protected String False;
    protected String EMPTY;
    protected String UHD;
    protected String SD;
    protected String UNKNOWN;
    protected String HD;
    protected String MOD;
    protected String OK;
    protected String BROADCAST;
    protected String CATCHUP;
    protected String NR_7;
    protected String NR_12;
    protected String NO_RATING;
    protected String NR_16;
    protected String NR_18;
    protected String X;
    protected String ER_N;
    protected String TP;
    protected String LOW;

    /**
     * Treats the key as a declared field name on the runtime class. So getLabel("HD") returns the
     * HD string, and getLabel("foo") returns "foo" unchanged. A field that exists but was never
     * set yields null, not the key. Because getClass() is used, a subclass instance searches only
     * the fields that the subclass itself declares.
     */
    public String getLabel(String str){
        try {
            Field field = this.getClass().getDeclaredField(str);
            // Lifts the Java access check so the protected field can be read reflectively.
            field.setAccessible(true);
            str = (String) field.get(this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Unknown key: the key itself is returned
        }
        return str;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from the declaration order. The Parcel constructor reads in the same
        // order, so any new field must be added at the same position in both.
        dest.writeString(this.True);
        dest.writeString(this.False);
        dest.writeString(this.UHD);
        dest.writeString(this.SD);
        dest.writeString(this.UNKNOWN);
        dest.writeString(this.HD);
        dest.writeString(this.MOD);
        dest.writeString(this.BROADCAST);
        dest.writeString(this.CATCHUP);
        dest.writeString(this.NR_16);
        dest.writeString(this.NR_18);
        dest.writeString(this.NO_RATING);
        dest.writeString(this.NR_7);
        dest.writeString(this.X);
        dest.writeString(this.ER_N);
        dest.writeString(this.TP);
        dest.writeString(this.NR_12);
        dest.writeString(this.EMPTY);
        dest.writeString(this.OK);
        dest.writeString(this.LOW);    }

    public LabelVO() {
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel, reading strings in the identical
     * order. A mismatch would shift every later value into the wrong field.
     */
    protected LabelVO(Parcel in) {
        this.True = in.readString();
        this.False = in.readString();
        this.UHD = in.readString();
        this.SD = in.readString();
        this.UNKNOWN = in.readString();
        this.HD = in.readString();
        this.MOD = in.readString();
        this.BROADCAST = in.readString();
        this.CATCHUP = in.readString();
        this.NR_16 = in.readString();
        this.NR_18 = in.readString();
        this.NO_RATING = in.readString();
        this.NR_7 = in.readString();
        this.X = in.readString();
        this.ER_N = in.readString();
        this.TP = in.readString();
        this.NR_12 = in.readString();
        this.EMPTY = in.readString();
        this.OK = in.readString();
        this.LOW = in.readString();

    }

    public static final Parcelable.Creator<LabelVO> CREATOR = new Parcelable.Creator<LabelVO>() {
        @Override
        public LabelVO createFromParcel(Parcel source) {
            return new LabelVO(source);
        }

        @Override
        public LabelVO[] newArray(int size) {
            return new LabelVO[size];
        }
    };
}
