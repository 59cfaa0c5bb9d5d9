/*
 * Holds a set of recordings: a total count, a pinned count and a list of RecordData entries. Each
 * entry has a length, id, availability flag, pinned flag, url, thumbnail and camera id. Every
 * field has a getter only, so values come from field-level mapping.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class RecordVO {
    @Expose
    protected int count;
    /**
     * Stored as its own field and not computed from recordingList, so it may differ from the
     * number of pinned entries in the list.
     */
    @Expose
    protected int pinnedCount;
    @Expose
    protected List<RecordData> recordingList;

    public int getPinnedCount() {
        return pinnedCount;
    }

    public int getCount() {
        return count;
    }

    public List<RecordData> getRecordingList() {
        return recordingList;
    }

    /**
     * Static nested, so an instance needs no enclosing RecordVO.
     */
    public static class RecordData {
        @Expose
        protected int length;
        @Expose
        protected String id;
        @Expose
        protected boolean available;
        @Expose
        protected boolean pinned;
        @Expose
        protected String url;
        @Expose
        protected String thumbnail;
        @Expose
        protected String cameraId;

        public int getLength() {

            return this.length;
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

        public String getUrl() {
            return url;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getCameraId() {
            return cameraId;
        }
    }
}
