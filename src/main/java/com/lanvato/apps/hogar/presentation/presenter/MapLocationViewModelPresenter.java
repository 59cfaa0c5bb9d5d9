/*
 * Describes what a map location view needs from its presenter: the coordinates to plot, a Context,
 * the SDK item status and device, and a fragment that shows the complete timeline.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.lanvato.apps.hogar.presentation.view.BaseFragment;

import java.util.ArrayList;

public interface MapLocationViewModelPresenter {
    ArrayList<LatLng> getLatLng();
    Context getContext();
    MobileApiItemStatus mobileApiItemStatus();
    MobileApiDevice mobileApiDevice();
    BaseFragment configFragmentCompleteTimeLine();
}
