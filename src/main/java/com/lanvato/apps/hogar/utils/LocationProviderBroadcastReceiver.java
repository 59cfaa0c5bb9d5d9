/*
 * Reacts to location-provider changes. When GPS or network location is on, it starts the IoT
 * foreground service; when both are off, it sends the service a location-disabled action. Both
 * paths first ask Utils.isMyServiceRunning, so a start is sent only when the service is not
 * running and the disable action only when it is. Stopping goes through a start call with a
 * different action, so the service handles the shutdown itself.
 */
package com.lanvato.apps.hogar.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.IoTForegroundService;

public class LocationProviderBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "LocationProviderBR";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.d(TAG,"onReceive: " + intent.getAction());
        // String.matches takes a regex over the whole action; its dots are wildcards, but the
        // exact action string still matches.
        if(intent.getAction().matches("android.location.PROVIDERS_CHANGED")){

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            Log.d(TAG, gps_enabled ? "GPS habilitado" : "GPS deshabilitado");
            Log.d(TAG, network_enabled ? "Network habilitada" : "Network deshabilitada");

            // Location counts as off only when both providers are off; either one being on leads
            // to the start path.
            if (!gps_enabled && !network_enabled) {
                stopForegroundService(context);
            } else {
                startForegroundService(context);
            }
        }
    }

    private void startForegroundService(Context context) {
        if( !Utils.isMyServiceRunning(IoTForegroundService.class, context) ) {
            Intent startIntent = new Intent(context, IoTForegroundService.class);
            startIntent.setAction("com.lanvato.apps.hogar.START_FOREGROUND_ACTION");
            // The admin and sharing check below runs only on API 26 and later; on older releases
            // startService is called without it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                TresOllosConfigurationData configuration = ConfigurationManager.sharedInstance(context).getConfigurationData();
                if( configuration != null ) {
                    if( configuration.getCurrentUser() != null && configuration.getCurrentUser().isAdmin() ) {
                        if (!configuration.isSharingSensorData()) {
                            // Returns silently: nothing is started, and no stop is sent to a
                            // service that is already running.
                            return;
                        }
                    }
                }
                context.startForegroundService(startIntent);
            } else {
                context.startService(startIntent);
            }
        }
    }

    private void stopForegroundService(Context context) {
        if (Utils.isMyServiceRunning(IoTForegroundService.class, context)) {
            Intent stopIntent = new Intent(context, IoTForegroundService.class);
            stopIntent.setAction("com.lanvato.apps.hogar.USER_DISABLED_LOCATION_ACTION");
            // The disable action is delivered through onStartCommand, using the same API split as
            // the start path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                context.startForegroundService(stopIntent);
            } else {
                context.startService(stopIntent);
            }
        }
    }
}
