/*
 * Starts the IoT foreground service once boot has completed. It does not start the service when
 * the stored configuration shows an admin user who is not sharing sensor data, or when the
 * SENSORS_RUNNING preference is false.
 */
package com.lanvato.apps.hogar.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.IoTForegroundService;

public class BootBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "BootBroadcastReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG,"onReceive");

        // Calling equalsIgnoreCase on the constant keeps an intent with a null action from
        // throwing; any other action does nothing.
        if (Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(intent.getAction())) {
            TresOllosConfigurationData configuration = ConfigurationManager.sharedInstance(context).getConfigurationData();
            if( configuration != null ) {
                // Only an admin who is not sharing sensor data blocks the start. With no
                // configuration or no current user, this check is skipped and the preference alone
                // decides.
                if( configuration.getCurrentUser() != null && configuration.getCurrentUser().isAdmin() ) {
                    if (!configuration.isSharingSensorData()) {
                        Log.d(TAG, "El usuario es ADMIN y non quiere compartir sus datos");
                        return;
                    }
                }
            }
            // A missing SENSORS_RUNNING preference reads as true, so the service starts at boot
            // until something stores false.
            boolean sensorsRunning = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SENSORS_RUNNING", true);
            if( sensorsRunning ) {
                Intent startIntent = new Intent(context, IoTForegroundService.class);
                startIntent.setAction("com.lanvato.apps.hogar.START_FOREGROUND_ACTION");
                // Above N_MR1 (API 26 and later), a service started from the background must go
                // through startForegroundService; older releases use plain startService.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    context.startForegroundService(startIntent);
                } else {
                    context.startService(startIntent);
                }
            }
        }

    }
}
