package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.SimpleListener;

import java.util.Calendar;
import java.util.List;

/**
 * Lists the events of the hub, or of one sensor. The sensor form has no context of its own:
 * MemCache keeps the one it was first created with.
 */
public class HubEventsInteractor implements ModelListener<List<HubEventVO>> {

    private SimpleListener<List<HubEventVO>> mListener;
    private String mSensorId;
    private Context mContext;

    public HubEventsInteractor(SimpleListener<List<HubEventVO>> listener, Context context) {
        this(null, listener);
        this.mContext = context;
    }

    /**
     * A null or empty sensor id lists the events of every sensor.
     */
    public HubEventsInteractor(String sensorId, SimpleListener<List<HubEventVO>> listener) {
        this.mSensorId = sensorId;
        this.mListener = listener;
    }

    public void getEvents() {
        MemCache.getInstance(mContext).getEvents(mSensorId, this);
    }

    /**
     * With a day, only events from the start of that day are listed.
     */
    public void getEventsPage(Integer page, Calendar day) {
        MemCache.getInstance(mContext).getEventsPage(mSensorId, page, day, this);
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
