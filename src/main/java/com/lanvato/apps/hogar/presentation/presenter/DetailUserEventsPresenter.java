package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEvent;

import java.util.List;

/**
 * Provides events and devices for device detail between Fragment
 *
 * @see com.lanvato.apps.hogar.presentation.view
 */
public interface DetailUserEventsPresenter {

    void onCreate();

    Context getContext();

    /**
     * The device shown in the detail view; getEvents supplies the events the fragments display for
     * it.
     */
    MobileApiDevice mobileApiDevice();

    List<MobileApiEvent> getEvents();
}
