/*
 * Presenter contract for adjusting a geofence on a map: set-up, radius bounds, the drawn circle,
 * the edited location and the other locations, and an overlap check against those locations.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;

import java.util.List;

public interface AdjustGeofenceFragmentPresenter {

    void onCreate() throws Exception;

    int getRange(boolean isMax);

    void setRadius(Circle circle);

    List<MobileApiLocation> getListLocations();

    MobileApiLocation getLocation();

    LatLng getLatLng();

    Circle getCircle();

    void checkOverlapping();
}
