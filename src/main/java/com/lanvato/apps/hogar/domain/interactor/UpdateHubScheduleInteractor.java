/*
 * Sends schedule changes of three sizes to MemCache and relays the reply to a PresenterListener,
 * serving as MemCache's ModelListener. Whichever method is called, the reply is the whole week as
 * a list of days of slot lists, the grid that ModeScheduleVO.getCurrentMode reads.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.ModeScheduleVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

/**
 * Changes the hub's week schedule: one slot, one day or the whole week.
 */
public class UpdateHubScheduleInteractor implements ModelListener<List<List<ModeScheduleVO>>> {

    private PresenterListener<List<List<ModeScheduleVO>>> mListener;
    private Context mContext;

    public UpdateHubScheduleInteractor(PresenterListener<List<List<ModeScheduleVO>>> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    /**
     * getCurrentMode reads the grid by day, then slot: Wednesday at 14:45 is day 2, slot 29, since
     * 14 * 2 + 1 = 29.
     */
    public void updateScheduleSlot(int day, int slot, String mode) {
        MemCache.getInstance(mContext).updateScheduleSlot(day, slot, mode, this);
    }

    /**
     * Replaces the slots of one day with the given list.
     */
    public void updateScheduleDay(int day, List<ModeScheduleVO> schedule) {
        MemCache.getInstance(mContext).updateScheduleDay(day, schedule, this);
    }

    /**
     * Sends the full grid; the reply reaches the same listener as the smaller updates.
     */
    public void updateSchedule(List<List<ModeScheduleVO>> schedule) {
        MemCache.getInstance(mContext).updateSchedules(schedule, this);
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
