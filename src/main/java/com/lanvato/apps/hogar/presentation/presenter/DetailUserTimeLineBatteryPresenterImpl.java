/*
 * Shows a device's recent timeline next to a battery tab, acting as the timeline callback for the
 * SDK manager. onCreate sets up the adapter and asks for the timeline, and a progress indicator
 * stays up until the response or error arrives. A successful response refills the shared step
 * list, trims it to at most three steps and hands it to the listener. An empty result or an error
 * is reported as a message. Switching to the battery tab empties that list and asks the listener
 * for battery stats, while returning to the first tab fetches the timeline again.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimeline;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimelineStep;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosTimeLineCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.DetailUserTimeLineBatteryListener;
import com.lanvato.apps.hogar.presentation.view.BaseFragment;
import com.lanvato.apps.hogar.presentation.view.TimelineFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DetailUserTimeLineBatteryPresenterImpl implements DetailUserTimeLineBatteryPresenter,
        TresOllosTimeLineCallback {

    private static final String TAG = "DetailUserTimeLineBattery";
    private final DetailUserTimeLineBatteryListener mDetailUserTimeLineBatteryListener;
    private Context mContext;
    private final MobileApiDevice mMobileApiDevice;
    /**
     * Null until the first successful timeline response; after that the same instance is cleared
     * and refilled, and it is the list passed to the adapter.
     */
    private List<MobileApiTimelineStep> mLocationsListv2;
    /**
     * Index of the tab last selected; it starts at 0 because onCreate already loads the timeline
     * for that tab.
     */
    private int tabActual = 0;

    public DetailUserTimeLineBatteryPresenterImpl(
            Context context, MobileApiDevice mobileApiDevice,
            DetailUserTimeLineBatteryListener detailUserTimeLineBatteryListener) {
        this.mContext = context;
        this.mMobileApiDevice = mobileApiDevice;
        this.mDetailUserTimeLineBatteryListener = detailUserTimeLineBatteryListener;
    }


    @Override
    public void onCreate() {
        mDetailUserTimeLineBatteryListener.adapterList();
        getTimeLine();
    }

    @Override
    public void getTimeLine() {
        mDetailUserTimeLineBatteryListener.showProgress();
        // The current time is passed as the timeline moment, so each call asks for the timeline as
        // of now.
        TresOllosManager.sharedInstance().getTimeline(
                mMobileApiDevice.getId(), Calendar.getInstance().getTimeInMillis(), this, mContext);
    }


    @Override
    public void onClickTab(int position) {

        // A tap on the tab already shown does nothing, so no repeated fetch or clear happens.
        if(tabActual != position) {
            switch (position) {
                case 0:
                    getTimeLine();
                    break;
                case 1:
                    try {
                        // Before the first successful response the list is null; the catch covers
                        // that case, and battery stats are still requested afterwards.
                        if (!mLocationsListv2.isEmpty()) {
                            // The size is taken before clearing so the listener can be told how
                            // many rows to remove.
                            int size = mLocationsListv2.size();
                            mLocationsListv2.clear();
                            mDetailUserTimeLineBatteryListener
                                    .adapterTimeLine(mLocationsListv2);
                            mDetailUserTimeLineBatteryListener.onRemoveItemsTimeLine(size);
                        }
                    } catch (NullPointerException e) {
                        Log.d(TAG, e.getLocalizedMessage());
                    }
                    mDetailUserTimeLineBatteryListener.getBatteryStats();
                    break;
            }
            tabActual = position;
        }
    }

    @Override
    public BaseFragment configFragmentCompleteTimeLine() {
        return TimelineFragment.newInstance(mMobileApiDevice.getId());
    }


    @Override
    public void onGetSuccess(MobileApiTimeline data) {
        if (mLocationsListv2 == null){
            mLocationsListv2 =  new ArrayList<>();
        }
        else{
            mLocationsListv2.clear();
        }
        mLocationsListv2.addAll(data.getSteps());
        if(!mLocationsListv2.isEmpty()) {
            if(mLocationsListv2.size() > 3) {
                // Keeps the first step and the last two. Example: with 6 steps, x runs 3, 2, 1 and
                // removes those indices from the top down, so earlier removals don't shift the
                // ones still to go, leaving original steps 0, 4 and 5.
                for(int x = mLocationsListv2.size() - 3; x >= 1; x--) {
                    mLocationsListv2.remove(x);
                }
            }
            mDetailUserTimeLineBatteryListener.dimissProgress();
            mDetailUserTimeLineBatteryListener.adapterTimeLine(mLocationsListv2);
        }
        else{
            // On an empty result the progress is hidden and a no-data-for-the-day message is sent
            // instead of adapter data.
            mDetailUserTimeLineBatteryListener.dimissProgress();
            mDetailUserTimeLineBatteryListener.sendErrorGetTimeLine(
                    mContext.getString(R.string.nodataonday));
        }
    }


    @Override
    public void onGetListError(TresOllosError error) {
        mDetailUserTimeLineBatteryListener.dimissProgress();
        mDetailUserTimeLineBatteryListener.sendErrorGetTimeLine(mContext.getResources()
                .getString(R.string.errorloadtimeline));
    }
}
