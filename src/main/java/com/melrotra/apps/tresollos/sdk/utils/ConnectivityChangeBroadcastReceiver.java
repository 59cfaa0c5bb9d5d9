/*
 * Reacts to connectivity broadcasts: once Wi-Fi or mobile data reports connected, it unregisters
 * itself and rebuilds geofencing from the stored configuration, and otherwise it only logs.
 */
package com.melrotra.apps.tresollos.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.iot.IoTManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;

public class ConnectivityChangeBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "ConnectivityChangeBR";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Either transport counts; a null NetworkInfo, when that transport is absent, is treated
        // as disconnected.
        boolean isConnected = (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());

        if (isConnected) {
            Log.d(TAG, "Internet available");
            // Unregistering first means a dynamically registered instance rebuilds geofences once
            // rather than on every later connectivity change.
            unregisterReceiver(context);
            reRegisterGeofences(context);
        } else {
            Log.d(TAG, "Internet unavailable");
        }
    }

    private void unregisterReceiver(Context context) {
        Log.d(TAG, "unregisterReceiver");

        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, e.getLocalizedMessage());
        }
    }

    private void reRegisterGeofences(Context context) {
        Log.d(TAG, "reRegisterGeofences");

        // Geofencing is always stopped first and then restarted only if the configuration exists,
        // has a sensor configuration and enables geofencing; otherwise it stays off.
        IoTManager.getInstance(context).stopGeofencing();

        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(context)
                .getConfigurationData();

        if (configurationData != null && configurationData.getSensorConfiguration() != null &&
                configurationData.getSensorConfiguration().getGeofenceEnabled()) {
            IoTManager.getInstance(context).startGeofencing(configurationData.getSensorConfiguration());
        }
    }
}
