package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.os.Bundle;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.TimelineFragmentListener;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimeline;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimelineStep;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosTimeLineCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Presenter of the full timeline of one device. It keeps the day shown, starting today, and
 * fills one list that the view's adapter is built on, so each new day is changed in place.
 */
public class TimelineFragmentPresenterImpl implements TimelineFragmentPresenter, TresOllosTimeLineCallback {

    private final TimelineFragmentListener mListener;
    private final Context mContext;
    private final List<MobileApiTimelineStep> mTimelineList = new ArrayList<>();
    private final Calendar mCurrentDate = Calendar.getInstance();
    private String mDeviceId;

    public TimelineFragmentPresenterImpl(TimelineFragmentListener listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mDeviceId = savedInstanceState.getString("DEVICE");
        }
        getTimeline(0, null);
    }

    /**
     * With a date, that day is shown (type is then 0); without, type moves the shown day by that
     * many days (0 reloads it).
     */
    @Override
    public void getTimeline(int type, Date date) {
        if (date != null) {
            mCurrentDate.setTime(date);
        } else {
            mCurrentDate.add(Calendar.DAY_OF_MONTH, type);
        }
        mListener.setDate(DateFormat.getDateInstance(DateFormat.MEDIUM).format(mCurrentDate.getTime()));
        mListener.onProgressStart(mContext.getString(R.string.loading_2));
        TresOllosManager.sharedInstance().getTimeline(mDeviceId, mCurrentDate.getTimeInMillis(), this, mContext);
    }

    @Override
    public void onGetSuccess(MobileApiTimeline timeline) {
        mListener.onProgressEnd();
        mTimelineList.clear();
        if (timeline != null && timeline.getSteps() != null) {
            mTimelineList.addAll(timeline.getSteps());
        }
        mListener.onAdapter(mTimelineList);
        mListener.viewTimeLineNoSteps(mTimelineList.isEmpty());
    }

    @Override
    public void onGetListError(TresOllosError error) {
        mListener.onProgressEnd();
        mTimelineList.clear();
        mListener.onAdapter(mTimelineList);
        mListener.onGetListError(mContext.getString(R.string.errorloadtimeline));
    }
}
