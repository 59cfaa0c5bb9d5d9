package com.lanvato.apps.hogar.presentation.listener;

import android.support.v4.app.Fragment;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;

/**
 * Callbacks of the geofence radius screen: set-up with the location, overlap warning and
 * navigation.
 */
public interface AdjustGeofenceFragmentListener {

    void onAdapterInitFragment(MobileApiLocation location);

    void showMessageDialog(String message);

    void onLoadFragment(Fragment fragment);
}
