package com.lanvato.apps.hogar.presentation.listener;

import android.support.v4.app.Fragment;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;

import java.util.ArrayList;

/**
 * Callbacks of the geofence list: progress, the list itself, errors and navigation.
 */
public interface ListGeofencesFragmentListener {

    void finishActivity();

    void showHideProgressDialog(boolean show);

    void loadFragment(Fragment fragment);

    void getRefreshLocationsAdapter();

    void getLocationsAdapter(ArrayList<MobileApiLocation> locations);

    void showMessageError(String message);

    void showMessage(String message);
}
