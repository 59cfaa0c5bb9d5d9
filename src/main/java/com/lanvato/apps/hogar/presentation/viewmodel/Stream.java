/*
 * Pairs a camera with its recording flag and passes both as one Parcel. The flag can change after
 * construction through setRecording.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A camera handed to the full-screen player, with whether its video is being recorded.
 */
public class Stream implements Parcelable {

    private CameraViewModel camera;
    private boolean isRecording;

    public Stream(CameraViewModel camera, boolean isRecording) {
        this.camera = camera;
        this.isRecording = isRecording;
    }

    public CameraViewModel getCamera() {
        return camera;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The camera is written together with its class name so that readParcelable can find its
        // CREATOR. It must be read back first, before the flag byte.
        dest.writeParcelable(this.camera, flags);
        dest.writeByte(this.isRecording ? (byte) 1 : (byte) 0);
    }

    protected Stream(Parcel in) {
        // The class loader of CameraViewModel is used to resolve the parcelled camera's class. A
        // null camera written above comes back as null.
        this.camera = in.readParcelable(CameraViewModel.class.getClassLoader());
        this.isRecording = in.readByte() != 0;
    }

    public static final Creator<Stream> CREATOR = new Creator<Stream>() {
        @Override
        public Stream createFromParcel(Parcel source) {
            return new Stream(source);
        }

        @Override
        public Stream[] newArray(int size) {
            return new Stream[size];
        }
    };
}
