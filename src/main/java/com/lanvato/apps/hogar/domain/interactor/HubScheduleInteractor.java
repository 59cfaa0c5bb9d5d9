/*
 * Asks MemCache for the hub's week schedule and forwards the outcome to a PresenterListener,
 * acting itself as the ModelListener that MemCache calls back. The result is a list of days, each
 * a list of slots.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.ModeScheduleVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

/**
 * Reads the hub's week schedule of modes (cached until removeCacheSchedule).
 */
public class HubScheduleInteractor implements ModelListener<List<List<ModeScheduleVO>>> {

    private PresenterListener<List<List<ModeScheduleVO>>> mListener;
    private Context mContext;

    public HubScheduleInteractor(PresenterListener<List<List<ModeScheduleVO>>> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    public void getSchedule() {
        // Passing this rather than mListener lets the two callbacks below adapt MemCache's
        // ModelListener interface to the presenter's.
        MemCache.getInstance(mContext).getSchedules(this);
    }

    @Override
    public void onSuccess(List<List<ModeScheduleVO>> response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String msg) {
        mListener.onError(msg);
    }
}
