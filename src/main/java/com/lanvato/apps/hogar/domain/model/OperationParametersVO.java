/*
 * Parcelable type with no fields, so writeToParcel writes nothing and the Parcel constructor reads
 * nothing. CREATOR still builds a fresh empty instance.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationParametersVO implements Parcelable {

    public OperationParametersVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here needs matching write and read calls, at the same position, in this
     * method and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected OperationParametersVO(Parcel in) {
    }

    public static final Creator<OperationParametersVO> CREATOR = new Creator<OperationParametersVO>() {
        @Override
        public OperationParametersVO createFromParcel(Parcel source) {
            return new OperationParametersVO(source);
        }

        @Override
        public OperationParametersVO[] newArray(int size) {
            return new OperationParametersVO[size];
        }
    };
}
