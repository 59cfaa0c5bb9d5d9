package com.lanvato.apps.hogar.presentation.presenter;

import android.os.Bundle;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.maps.model.LatLngBounds;

public interface NewGeofenceFragmentPresenter {

    /**
     * The arguments must be non-null; the implementation reads the "LOCATIONS" list from them.
     */
    void onCreate(Bundle arguments);

    /**
     * Returns the Galicia LatLngBounds.
     */
    LatLngBounds getBoundsGalicia();

    /**
     * Gets the current location from LocationManager and opens the geofence adjustment.
     */

    void useCurrentLocation();

    /**
     * Callback for place details results.
     */
    ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback();

    /**
     * Called when the view pauses, so pending location requests are cancelled.
     */
    void onPause();
}
