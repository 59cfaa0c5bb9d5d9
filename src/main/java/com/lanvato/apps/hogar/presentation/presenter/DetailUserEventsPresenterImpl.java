/*
 * Fetches the hub events of one device's backend sensor from the SDK manager when onCreate runs,
 * and passes itself as the callback. The hub and locale come from MemCache. The result is stored
 * in mEvents and sent to the listener either as an empty state or as a list. Both SDK failure
 * paths forward only the error's message text.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.presentation.listener.DetailUserEventsListener;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEvent;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosEventsCallBack;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

/**
 * Presenter of the events row of a device's detail: the events of the device's sensor in the
 * selected hub. It is also the callback that receives them.
 */
public class DetailUserEventsPresenterImpl implements DetailUserEventsPresenter, TresOllosEventsCallBack {

    private final MobileApiDevice mMobileApiDevice;
    private final DetailUserEventsListener mListener;
    private final Context mContext;
    /**
     * Null until onGetSuccess runs; after that it holds the last list received, which may itself
     * be null or empty.
     */
    private List<MobileApiEvent> mEvents;

    public DetailUserEventsPresenterImpl(MobileApiDevice mobileApiDevice, DetailUserEventsListener listener, Context context) {
        this.mMobileApiDevice = mobileApiDevice;
        this.mListener = listener;
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        MemCache memCache = MemCache.getInstance(mContext);
        // The hub is whichever one MemCache holds as selected at call time; it is not taken from
        // the device.
        TresOllosManager.sharedInstance().getHubEvents(memCache.mSelectedHub, memCache.getLocale(),
                mMobileApiDevice.getBackendSensorId(), this, mContext);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public MobileApiDevice mobileApiDevice() {
        return mMobileApiDevice;
    }

    @Override
    public List<MobileApiEvent> getEvents() {
        return mEvents;
    }

    @Override
    public void onGetSuccess(List<MobileApiEvent> events) {
        mEvents = events;
        // A null list is handled like an empty one, so the view shows its empty state instead of
        // an adapter.
        if (events == null || events.isEmpty()) {
            mListener.noItemsList();
        } else {
            mListener.onAdapterList(events);
        }
    }

    /**
     * The two SDK failure kinds stay separate: a server-side error response and a general error
     * reach different listener methods.
     */
    @Override
    public void onErrorResponse(TresOllosError error) {
        mListener.onErrorResponse(error.getErrorMessage());
    }

    @Override
    public void onError(TresOllosError error) {
        mListener.onError(error.getErrorMessage());
    }
}
