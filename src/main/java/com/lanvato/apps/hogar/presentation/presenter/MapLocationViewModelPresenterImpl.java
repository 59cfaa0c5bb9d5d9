/*
 * Exposes a device, its item status and a context, all passed in at construction, to the map
 * location view. Its only logic turns the status's latitude and longitude into a one-point LatLng
 * list and builds a timeline fragment for the device's id. The fields are final, so every getter
 * returns the objects given to the constructor.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.lanvato.apps.hogar.presentation.view.BaseFragment;
import com.lanvato.apps.hogar.presentation.view.TimelineFragment;

import java.util.ArrayList;

public class MapLocationViewModelPresenterImpl implements MapLocationViewModelPresenter {

    private final MobileApiDevice mMobileApiDevice;
    private final MobileApiItemStatus mMobileApiItemStatus;
    private final  Context mContext;

    public MapLocationViewModelPresenterImpl(Context context, MobileApiDevice mobileApiDevice, MobileApiItemStatus mobileApiItemStatus) {
        this.mMobileApiDevice = mobileApiDevice;
        this.mMobileApiItemStatus = mobileApiItemStatus;
        this.mContext = context;
    }


    @Override
    public ArrayList<LatLng> getLatLng() {
        ArrayList<LatLng> latLngs = new ArrayList<>();
        // The list always holds exactly one point, read from the item status and not from the
        // device.
        latLngs.add(new LatLng(mMobileApiItemStatus.getLat(), mMobileApiItemStatus.getLng()));
        return latLngs;
    }

    @Override
    public BaseFragment configFragmentCompleteTimeLine() {
        // The timeline is keyed by the device id alone; the item status plays no part here.
        return TimelineFragment.newInstance(mMobileApiDevice.getId());
    }

    @Override
    public MobileApiDevice mobileApiDevice() {
        return mMobileApiDevice;
    }

    @Override
    public MobileApiItemStatus mobileApiItemStatus() {
        return mMobileApiItemStatus;
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
