/*
 * Drives the new-geofence screen. It finds a starting location in one of three ways: the last
 * known GPS fix, a one-shot network location request, or a place-details result. It wraps that
 * location in a MobileApiLocation and asks the listener to load an AdjustGeofenceFragment.
 * onCreate must run first, because it stores the LOCATIONS list that each later path forwards to
 * the next fragment. The presenter is itself the LocationListener and the place ResultCallback.
 * Updates registered in useCurrentLocation are removed in onLocationChanged or in onPause.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.NewGeofenceFragmentListener;
import com.lanvato.apps.hogar.presentation.view.AdjustGeofenceFragment;

import java.util.ArrayList;

public class NewGeofenceFragmentPresenterImpl implements NewGeofenceFragmentPresenter, LocationListener,
        ResultCallback<PlaceBuffer> {

    /**
     * Set only by useCurrentLocation and null until then, which is why onPause checks it.
     */
    private LocationManager mLocationManager;
    private Context mContext;
    private NewGeofenceFragmentListener mGeofencesListener;
    /**
     * Existing locations, passed unchanged to the adjust fragment under the same LOCATIONS key.
     */
    private ArrayList<MobileApiLocation> mLocations;
    private static final String TAG = "NewGeofenceFragment";

    /**
     * Southwest corner first, then northeast, the order LatLngBounds expects.
     */
    private static final LatLngBounds BOUNDS_GALICIA = new LatLngBounds(
            new LatLng(41.8075, -9.2986), new LatLng(43.7900, -6.7338));

    public NewGeofenceFragmentPresenterImpl(NewGeofenceFragmentListener mNewGeofenceFragmentListener, Context mContext) {
        mGeofencesListener = mNewGeofenceFragmentListener;
        this.mContext = mContext;
    }

    @Override
    public void onCreate(Bundle arguments) {
        // If the bundle has no LOCATIONS entry this is null, and null is what gets forwarded
        // later.
        mLocations = arguments.getParcelableArrayList("LOCATIONS");
        mGeofencesListener.onInitFragment();
    }

    public LatLngBounds getBoundsGalicia() {
        return BOUNDS_GALICIA;
    }

    @Override
    public void useCurrentLocation() {

        mLocationManager = (LocationManager) mContext.getSystemService(
                mContext.LOCATION_SERVICE);
        Location location = null;
        try {
            // A SecurityException means location permission is not granted; the listener is told
            // and nothing else happens.
            location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            mGeofencesListener.onCheckPermissionsFailed();
            return;
        }

        // A cached GPS fix is used at once. Otherwise a progress indicator is shown while one
        // network update is awaited, with callbacks on the calling thread because the looper is
        // null.
        if (location != null) {
            onLocationChanged(location);
        } else {

            mGeofencesListener.showRetrievingLocationProgress(true);

            try {
                mLocationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
            } catch (SecurityException e) {
                mGeofencesListener.onCheckPermissionsFailed();
                return;
            }
        }


    }

    @Override
    public ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback() {
        // Returns this presenter, so place-detail results arrive at onResult below.
        return this;
    }

    @Override
    public void onPause() {
        // Guards the case where the screen pauses before useCurrentLocation ever ran.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            // Progress is hidden on both paths, including the cached-fix path where it was never
            // shown.
            mGeofencesListener.showRetrievingLocationProgress(false);

            // Stops further updates so the adjust fragment is loaded only once per request.
            mLocationManager.removeUpdates(this);

            MobileApiLocation mobileApiLocation = new MobileApiLocation();
            mobileApiLocation.setName(mContext.getResources().getString(R.string.mi_ubicacion));
            // The description is plain "lat, lng" text from the doubles' string forms, e.g.
            // "42.88, -8.54".
            mobileApiLocation.setDescription(location.getLatitude() + ", " + location.getLongitude());
            mobileApiLocation.setLat(location.getLatitude());
            mobileApiLocation.setLng(location.getLongitude());

            Log.d(TAG, "onCurrentLocationClick");

            Bundle bundle = new Bundle();
            bundle.putParcelable("LOCATION", mobileApiLocation);
            bundle.putParcelableArrayList("LOCATIONS", mLocations);
            Fragment adjustGeofenceFragment = new AdjustGeofenceFragment();
            adjustGeofenceFragment.setArguments(bundle);
            mGeofencesListener.loadFragment(adjustGeofenceFragment);
        }
    }

    /**
     * Provider status events are only logged and never change the flow.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d(TAG, "onStatusChanged " + provider + " " + status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d(TAG, "onProviderEnabled " + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d(TAG, "onProviderDisabled " + provider);
    }

    @Override
    public void onResult(@NonNull PlaceBuffer places) {

        // On a failed status the buffer is released and no fragment is loaded.
        if (!places.getStatus().isSuccess()) {
            Log.e(TAG, "Place query did not complete. Error: " + places.getStatus().toString());
            places.release();
            return;
        }

        // Only the first place in the buffer is used.
        Place place = places.get(0);
        if (mGeofencesListener != null) {
            Log.d(TAG, "onAdjustGeofenceClick");

            Bundle bundle = new Bundle();
            MobileApiLocation mobileApiLocation = new MobileApiLocation();
            mobileApiLocation.setName(place.getName().toString());
            mobileApiLocation.setDescription(place.getAddress().toString());
            mobileApiLocation.setLat(place.getLatLng().latitude);
            mobileApiLocation.setLng(place.getLatLng().longitude);
            bundle.putParcelable("LOCATION", mobileApiLocation);
            bundle.putParcelableArrayList("LOCATIONS", mLocations);
            Fragment adjustGeofenceFragment = new AdjustGeofenceFragment();
            adjustGeofenceFragment.setArguments(bundle);
            mGeofencesListener.loadFragment(adjustGeofenceFragment);
        }

        // Releasing after the fields have been copied into the MobileApiLocation keeps the new
        // fragment independent of the buffer.
        places.release();
    }
}
