/*
 * Holds the recordings of one event for the views and carries them between components as a Parcel.
 * RecordModel keeps the two counts and the list. Its writeToParcel and its Parcel constructor must
 * handle the fields in the same order, and the list is rebuilt element by element through
 * RecordData.CREATOR. In RecordData only pinned and cameraName can change after construction.
 * Equality and hashing use the id alone, so those changes do not move a record inside a list or a
 * hash set.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Recordings of one event as the views use them: the counts as received and one RecordData per
 * recording, each carrying the name of its camera once it is known.
 */
public class RecordModel implements Parcelable {

    /**
     * pinnedCount and count are stored as given. Nothing here checks them against recordingList,
     * so they can differ from its size or from the number of pinned entries.
     */
    protected int pinnedCount;
    protected int count;
    protected List<RecordData> recordingList;

    public RecordModel(int pinnedCount, int count, List<RecordData> recordingList) {
        this.pinnedCount = pinnedCount;
        this.count = count;
        this.recordingList = recordingList;
    }

    public int getPinnedCount() {
        return pinnedCount;
    }

    public int getCount() {
        return count;
    }

    public List<RecordData> getRecordingList() {
        return recordingList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pinnedCount);
        dest.writeInt(this.count);
        // writeTypedList writes a length and then each element through its own writeToParcel. A
        // null list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.recordingList);
    }

    protected RecordModel(Parcel in) {
        this.pinnedCount = in.readInt();
        this.count = in.readInt();
        // Reads follow the write order of writeToParcel: pinnedCount, count, then the list.
        // Swapping the two ints would silently swap the counts.
        this.recordingList = in.createTypedArrayList(RecordData.CREATOR);
    }

    public static final Parcelable.Creator<RecordModel> CREATOR = new Parcelable.Creator<RecordModel>() {
        @Override
        public RecordModel createFromParcel(Parcel source) {
            return new RecordModel(source);
        }

        @Override
        public RecordModel[] newArray(int size) {
            return new RecordModel[size];
        }
    };

    /**
     * One recording. Two RecordData are equal when they have the same id, so a page that holds its
     * own copy of a recording still finds it in the event's list.
     */
    public static class RecordData implements Parcelable {
        protected String id;
        protected boolean available;
        protected boolean pinned;
        protected int length;
        protected String url;
        protected String thumbnail;
        protected String cameraId;
        protected String cameraName;

        /**
         * cameraName is not a parameter, so it stays null until setCameraName is called.
         */
        public RecordData(String id, boolean available, boolean pinned, int length, String url, String thumbnail, String cameraId) {
            this.id = id;
            this.available = available;
            this.pinned = pinned;
            this.length = length;
            this.url = url;
            this.thumbnail = thumbnail;
            this.cameraId = cameraId;
        }

        public String getId() {
            return id;
        }

        public boolean isAvailable() {
            return available;
        }

        public boolean isPinned() {
            return pinned;
        }

        public void setPinned(boolean pinned) {
            this.pinned = pinned;
        }

        public int getLength() {
            return length;
        }

        public String getUrl() {
            return url;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getCameraId() {
            return cameraId;
        }

        public String getCameraName() {
            return cameraName;
        }

        public void setCameraName(String cameraName) {
            this.cameraName = cameraName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RecordData)) return false;
            RecordData other = (RecordData) o;
            // Two records with null ids are equal to each other, and a record with a null id never
            // equals one that has an id.
            return id != null ? id.equals(other.id) : other.id == null;
        }

        @Override
        public int hashCode() {
            // Consistent with equals: the same id gives the same hash, and a null id hashes to 0.
            return id != null ? id.hashCode() : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            // Each boolean goes as one byte, 1 or 0. The Parcel constructor treats any non-zero
            // byte as true.
            dest.writeByte(this.available ? (byte) 1 : (byte) 0);
            dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
            dest.writeInt(this.length);
            dest.writeString(this.url);
            dest.writeString(this.thumbnail);
            dest.writeString(this.cameraId);
            // cameraName is written too, so a name set after construction survives the trip. A
            // null string is read back as null.
            dest.writeString(this.cameraName);
        }

        protected RecordData(Parcel in) {
            // The field order here must match writeToParcel exactly: id, available, pinned,
            // length, url, thumbnail, cameraId, cameraName.
            this.id = in.readString();
            this.available = in.readByte() != 0;
            this.pinned = in.readByte() != 0;
            this.length = in.readInt();
            this.url = in.readString();
            this.thumbnail = in.readString();
            this.cameraId = in.readString();
            this.cameraName = in.readString();
        }

        public static final Parcelable.Creator<RecordData> CREATOR = new Parcelable.Creator<RecordData>() {
            @Override
            public RecordData createFromParcel(Parcel source) {
                return new RecordData(source);
            }

            @Override
            public RecordData[] newArray(int size) {
                return new RecordData[size];
            }
        };
    }
}
