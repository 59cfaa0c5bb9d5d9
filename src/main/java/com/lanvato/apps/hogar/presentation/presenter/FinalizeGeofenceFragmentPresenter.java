/*
 * Contract for the screen that names a geofence location, picks devices for a new one and saves
 * it, also exposing that location and its coordinates.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import com.google.android.gms.maps.model.LatLng;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;

public interface FinalizeGeofenceFragmentPresenter {


    void onCreate();

    MobileApiLocation getLocation();

    void saveLocation(String textLocationUser);

    void setResetDevicesList();

    LatLng getLatLng();
}
