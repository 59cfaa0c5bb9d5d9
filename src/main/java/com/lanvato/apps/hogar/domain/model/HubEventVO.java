/*
 * Holds one event with its id, sensor, message, long timestamp, notifications and optional
 * recordings, and builds a presentation-layer RecordModel from the recordings on demand.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;

import java.util.ArrayList;
import java.util.List;

public class HubEventVO {

    @Expose
    protected String id;
    @Expose
    protected String sensor;
    @Expose
    protected String message;
    @Expose
    protected long date;
    @Expose
    protected NotificationsVO notifications;
    @Expose
    protected RecordVO recordings;

    /**
     * recordings is not set here, so getRecords gives null on an instance built this way.
     */
    public HubEventVO(String id, String sensor, String message, long date, NotificationsVO notifications) {
        this.id = id;
        this.sensor = sensor;
        this.message = message;
        this.date = date;
        this.notifications = notifications;
    }

    public String getId() {
        return id;
    }

    public String getSensor() {
        return sensor;
    }

    public String getMessage() {
        return message;
    }

    public long getDate() {
        return date;
    }

    public NotificationsVO getNotifications() {
        return notifications;
    }

    /**
     * An event without recordings gives null.
     */
    public RecordModel getRecords(){
        // A RecordVO whose list is null counts as no recordings, but an empty list still gives a
        // RecordModel with no entries.
        if (recordings == null || recordings.getRecordingList() == null) return null;

        List<RecordModel.RecordData> recordingList = new ArrayList<>();
        // Copies each RecordVO entry field by field into a new RecordData, keeping the source
        // order.
        for (RecordVO.RecordData record : recordings.getRecordingList()) {
            String url = record.getUrl();
            recordingList.add(new RecordModel.RecordData(record.getId(), record.isAvailable(), record.isPinned(), record.getLength(), url, record.getThumbnail(), record.getCameraId()));
        }

        // The pinned and total counts come from RecordVO, not from the list size, so they need not
        // equal recordingList.size().
        return new RecordModel(recordings.getPinnedCount(), recordings.getCount(), recordingList);
    }
}
