/*
 * Tracks the activity recognition connection for one context and routes detected activity updates
 * to IoTActivityService. connect() starts an asynchronous Google API client connection. When the
 * connection succeeds, onConnected builds a service PendingIntent and requests updates at the
 * configured interval. disconnect() removes those updates and tears the client down. The three
 * connection callbacks and disconnect() keep mIsConnected current, and isConnected() reports it.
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
import com.google.android.gms.location.ActivityRecognition;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

public class ActivityListener implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "ActivityListener";

    /**
     * Prefix joined with the error message that onConnectionFailed logs.
     */
    public final static String IO_TACTIVITY_SERVICE_ON_CONNECTION_FAILED = "IoTActivityService -> onConnectionFailed: ";

    private Context mContext;
    private GoogleApiClient mApiClient;
    /**
     * Set to true only in onConnected; suspension, failure and disconnect() all clear it, so it
     * can differ from mApiClient.isConnected().
     */
    private boolean mIsConnected;

    /**
     * Created in onConnected and reused by disconnect() to remove the same update request.
     */
    private PendingIntent mPendingIntent;

    public ActivityListener(Context context) {
        mContext = context;
    }

    /**
     * Builds a fresh client on each call, and connect() returns at once; the outcome arrives later
     * through onConnected or onConnectionFailed.
     */
    public void connect() {
        mApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(ActivityRecognition.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mApiClient.connect();
    }

    /**
     * Updates are removed while the client is still connected, and the callbacks are unregistered
     * before disconnecting so no late callback flips mIsConnected. The null checks let this run
     * before connect() or twice.
     */
    public void disconnect() {
        if (mApiClient != null && mApiClient.isConnected())
            ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(mApiClient, mPendingIntent);
        if (mApiClient != null) mApiClient.unregisterConnectionCallbacks(this);
        if (mApiClient != null) mApiClient.unregisterConnectionFailedListener(this);
        if (mApiClient != null && mApiClient.isConnected()) mApiClient.disconnect();

        mApiClient = null;
        mIsConnected = false;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(TAG, "IoTActivityService -> onConnected");
        mIsConnected = true;
        Intent intent = new Intent(mContext, IoTActivityService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT resolves to the same PendingIntent on every
        // reconnect, so updates keep targeting one matching intent.
        mPendingIntent = PendingIntent.getService(mContext, 0, intent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        // The configured value is passed as the detection interval, which ActivityRecognitionApi
        // reads in milliseconds.
        long timeInterval = ConfigurationManager.sharedInstance(mContext).getConfigurationData().getSensorConfiguration().getActivityLoggerTimeInterval();
        ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(mApiClient, timeInterval,
                mPendingIntent);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "IoTActivityService -> onConnectionSuspended");
        mIsConnected = false;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, IO_TACTIVITY_SERVICE_ON_CONNECTION_FAILED + connectionResult.getErrorMessage());
        mIsConnected = false;
    }
}
