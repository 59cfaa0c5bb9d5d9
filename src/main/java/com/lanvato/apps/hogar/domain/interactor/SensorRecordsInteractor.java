package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.SimpleListener;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Lists the events with recordings of a sensor (or of all sensors), and keeps (pins), releases or
 * deletes a recording. The no-arg form is for the recording changes only; it has no context of its
 * own: MemCache keeps the one it was first created with.
 */
public class SensorRecordsInteractor implements ModelListener<List<HubEventVO>> {

    private SimpleListener<List<HubEventVO>> mListener;
    private String mSensorId;
    private Context mContext;

    public SensorRecordsInteractor(String sensorId, SimpleListener<List<HubEventVO>> listener, Context context) {
        this.mSensorId = sensorId;
        this.mListener = listener;
        this.mContext = context;
    }

    public SensorRecordsInteractor() {
    }

    public void getRecordsPage(int page) {
        MemCache.getInstance(mContext).getRecord(mSensorId, page, this);
    }

    /**
     * save true pins the recording, false releases it; the listener gets the new pinned state.
     */
    public void saveRecord(final boolean save, String recordId, final SimpleListener<Boolean> listener) {
        ModelListener<ResponseBody> done = new ModelListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                listener.onResponse(save);
            }

            @Override
            public void onError(String msg) {
                listener.onError(0, msg, mContext);
            }
        };
        if (save) {
            MemCache.getInstance(mContext).saveRecord(recordId, done);
        } else {
            MemCache.getInstance(mContext).deleteRecord(recordId, done);
        }
    }

    public void deleteRecord(String recordId, final SimpleListener<Boolean> listener) {
        MemCache.getInstance(mContext).deleteNowRecord(recordId, new ModelListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                listener.onResponse(true);
            }

            @Override
            public void onError(String msg) {
                listener.onError(0, msg, mContext);
            }
        });
    }

    @Override
    public void onSuccess(List<HubEventVO> response) {
        mListener.onResponse(response);
    }

    @Override
    public void onError(String msg) {
        mListener.onError(0, msg, mContext);
    }
}
