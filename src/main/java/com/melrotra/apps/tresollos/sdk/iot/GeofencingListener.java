/*
 * Registers a fixed list of geofences with the location services geofencing API, so that
 * transitions are delivered as broadcasts to IoTGeofencingBroadcastReceiver. The flow mirrors the
 * activity listener: connect() builds the client and connects asynchronously. onConnected
 * registers the geofences through a broadcast PendingIntent, and disconnect() removes them and
 * tears the client down. mIsConnected is updated by the callbacks, by disconnect() and by a
 * registration that fails on permissions.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.List;

public class GeofencingListener implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "GeofencingListener";

    /**
     * Supplied at construction and never changed; a null or empty list makes onConnected register
     * nothing.
     */
    private List<Geofence> mGeofences;
    private Context mContext;

    private boolean mIsConnected;
    private GoogleApiClient mApiClient;
    /**
     * Stays null unless geofences were added, which is why disconnect() checks it before removing
     * geofences.
     */
    private PendingIntent mPendingIntent;

    public GeofencingListener(List<Geofence> geofences, Context context) {
        this.mGeofences = geofences;
        this.mContext = context;
    }

    public void connect() {
        mApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mApiClient.connect();
    }

    /**
     * Removes the registered geofences first, while the client is connected, then unregisters
     * callbacks and disconnects; safe to call before connect() because every step checks for a
     * null client.
     */
    public void disconnect() {
        if (mApiClient != null && mApiClient.isConnected() && mPendingIntent != null) {
            LocationServices.GeofencingApi.removeGeofences(mApiClient, mPendingIntent);
        }
        if (mApiClient != null) {
            mApiClient.unregisterConnectionCallbacks(this);
            mApiClient.unregisterConnectionFailedListener(this);
            if (mApiClient.isConnected()) mApiClient.disconnect();
        }
        mApiClient = null;
        mIsConnected = false;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(TAG, "IoTGeofencingService -> onConnected");
        mIsConnected = true;
        if (mGeofences != null && !mGeofences.isEmpty()) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one broadcast PendingIntent across
            // reconnects.
            Intent intent = new Intent(mContext, IoTGeofencingBroadcastReceiver.class);
            mPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            GeofencingRequest geofencingRequest = getGeofencingRequest(mGeofences);
            // addGeofences throws SecurityException when the location permission is missing; in
            // that case the client stays connected but isConnected() then reports false.
            try {
                LocationServices.GeofencingApi.addGeofences(mApiClient,
                        geofencingRequest,
                        mPendingIntent);
            } catch (SecurityException securityException) {
                Log.d(TAG, "SecurityException: " + securityException.getLocalizedMessage());
                mIsConnected = false;
            }
        } else
            Log.d(TAG, "Array de geofences vacío");
    }

    private GeofencingRequest getGeofencingRequest(List<Geofence> geofences) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // With ENTER and DWELL as initial triggers, a device already inside a geofence when it is
        // added reports those transitions without first crossing the boundary.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_DWELL);
        builder.addGeofences(geofences);
        return builder.build();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "IoTGeofencingService -> onConnectionFailed");
        mIsConnected = false;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "IoTGeofencingService -> onConnectionSuspended");
        mIsConnected = false;
    }
}
