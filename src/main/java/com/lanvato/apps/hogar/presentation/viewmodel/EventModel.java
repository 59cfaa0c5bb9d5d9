/*
 * Represents one hub event for display: its sensor id, message, time, an image resource id and its
 * recordings. The static factories turn lists of HubEventVO into EventModel lists. fromVO drops
 * events whose recordings lack a thumbnail or a URL and looks up each event's image from the
 * sensor list. fromVOCameras keeps every event and fills in camera names on its recordings.
 * Instances travel between components as Parcelables, written and read in the same field order.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;

import java.util.ArrayList;
import java.util.List;

public class EventModel implements Parcelable{

    protected String id;
    protected String idSensor;
    protected String message;
    protected long date;
    /**
     * Resource id picked by getImageForEvent, or 0 when the event comes from fromVOCameras.
     */
    protected int image;
    protected RecordModel recordings;

    public EventModel(String id, String sensor, String mWssage, long mDate, int image, RecordModel records) {
        this.id = id;
        this.idSensor = sensor;
        this.message = mWssage;
        this.date = mDate;
        this.image = image;
        this.recordings = records;
    }

    public String getId() {
        return id;
    }

    public String getSensor() {
        return idSensor;
    }

    public String getMessage() {
        return message;
    }

    public long getDate() {
        return date;
    }

    public int getImage() {
        return image;
    }

    public RecordModel getRecordings() {
        return recordings;
    }

    /**
     * A null data list gives an empty result; a null listSensors only makes every event take the
     * default image.
     */
    public static List<EventModel> fromVO(List<SensorVO> listSensors, List<HubEventVO> data, Context mContext){
        List<EventModel> listEvents = new ArrayList<>();
        if (data!=null) {
            for (HubEventVO eventVO : data) {
                if(checkIfIsValid(eventVO)) {
                    listEvents.add(new EventModel(eventVO.getId(), eventVO.getSensor(), eventVO.getMessage(), eventVO.getDate(),
                            getImageForEvent(eventVO.getSensor(), listSensors, mContext), eventVO.getRecords()));
                }
            }
        }
        return listEvents;
    }

    /**
     * Returns false only when some non-null recording lacks a thumbnail or a URL; events with no
     * records, no recording list or an empty list pass. Example: recordings [complete, url null]
     * give false, and null entries in the list are skipped.
     */
    private static boolean checkIfIsValid(HubEventVO eventVO) {
        if (eventVO != null && eventVO.getRecords() != null && eventVO.getRecords().getRecordingList() != null
                && !eventVO.getRecords().getRecordingList().isEmpty()) {
            for (RecordModel.RecordData record : eventVO.getRecords().getRecordingList()) {
                if (record != null && (record.getThumbnail() == null || record.getUrl() == null)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    public static List<EventModel> fromVOCameras(List<CameraViewModel> cams, List<HubEventVO> data, Context mContext){
        List<EventModel> listEvents = new ArrayList<>();
        if (data!=null) {
            for (HubEventVO eventVO : data) {
                EventModel eventModel = new EventModel(eventVO.getId(), eventVO.getSensor(), eventVO.getMessage(),
                        eventVO.getDate(), 0, eventVO.getRecords());
                addNameCamera(eventModel, cams, mContext);
                listEvents.add(eventModel);
            }
        }
        return listEvents;
    }

    /**
     * For each recording, scans all cameras and sets the name from every camera whose id matches
     * ignoring case, so the last match wins; with no match the name is left as it was. A recording
     * with a null camera id throws NullPointerException.
     */
    public static void addNameCamera(EventModel eventModel, List<CameraViewModel> cams, Context context) {
        for (RecordModel.RecordData record:eventModel.getRecordings().getRecordingList()) {
            for (CameraViewModel cam:cams) {
                if(record.getCameraId().equalsIgnoreCase(cam.getId())){
                    record.setCameraName(cam.getTitle(context));
                }
            }
        }
    }

    /**
     * Starts from the default resource. If listSensors is non-null, it takes the image of the last
     * sensor whose id equals the given one, built through SensorViewModel.fromVO. Example: sensors
     * [A, B] with sensor B give B's image; sensor C keeps the default.
     */
    public static int getImageForEvent(String sensor, List<SensorVO> listSensors, Context mContext) {
        int image = R.string.ho_default_sensor;
        SensorViewModel svm = null;
        if (listSensors != null) {
            for (SensorVO s : listSensors) {
                if(sensor.equals(s.getId())) {
                    svm = SensorViewModel.fromVO(s, null, mContext);
                }
            }
            if (svm != null) {
                image = svm.getImage();
            }
        }
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.idSensor);
        dest.writeString(this.message);
        dest.writeLong(this.date);
        dest.writeInt(this.image);
        // flags is passed through to the nested RecordModel.
        dest.writeParcelable(this.recordings, flags);
    }

    protected EventModel(Parcel in) {
        this.id = in.readString();
        this.idSensor = in.readString();
        this.message = in.readString();
        this.date = in.readLong();
        this.image = in.readInt();
        // Needs RecordModel's class loader to rebuild the nested parcelable; the read order
        // matches writeToParcel.
        this.recordings = in.readParcelable(RecordModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<EventModel> CREATOR = new Parcelable.Creator<EventModel>() {
        @Override
        public EventModel createFromParcel(Parcel source) {
            return new EventModel(source);
        }

        @Override
        public EventModel[] newArray(int size) {
            return new EventModel[size];
        }
    };
}
