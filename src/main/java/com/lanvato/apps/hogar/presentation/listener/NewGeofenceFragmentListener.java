package com.lanvato.apps.hogar.presentation.listener;

import android.support.v4.app.Fragment;

/**
 * Callbacks of the new geofence screen: set-up, missing location permission, the wait for a
 * location fix and navigation.
 */
public interface NewGeofenceFragmentListener {

    void onInitFragment();

    void onCheckPermissionsFailed();

    void showRetrievingLocationProgress(boolean show);

    void loadFragment(Fragment fragment);
}
