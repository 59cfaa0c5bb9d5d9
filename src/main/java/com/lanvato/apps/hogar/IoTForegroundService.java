/*
 * Runs the SDK's geofencing and activity tracking inside a foreground service that is driven by
 * intent actions. onStartCommand first posts the ongoing notification and then picks a branch from
 * the action. The start and refresh branches go through readConfigurationAndStart, which asks the
 * platform for the sensor configuration, falls back to the stored one, and ends in startTracking.
 * The stop and user-disabled branches go through stopTracking, which ends the service. The start
 * and user-disabled branches also write two flags to the default SharedPreferences, the only state
 * kept here.
 */
package com.lanvato.apps.hogar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.iot.IoTManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.model.TresOllosSensorConfiguration;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.activity.StartupActivity;

/**
 * Keeps the SDK's geofencing and activity tracking running in the foreground. It is started with
 * startForegroundService from API 26 even to stop it, so every start command calls startForeground
 * first.
 */
public class IoTForegroundService extends Service {

    private static final String TAG = "IoTForegroundService";

    public static final String START_FOREGROUND_ACTION = "com.lanvato.apps.hogar.START_FOREGROUND_ACTION";
    public static final String STOP_FOREGROUND_ACTION = "com.lanvato.apps.hogar.STOP_FOREGROUND_ACTION";
    public static final String REFRESH_GEOFENCES_FOREGROUND_ACTION = "com.lanvato.apps.hogar.REFRESH_GEOFENCES_FOREGROUND_ACTION";
    public static final String USER_DISABLED_LOCATION_ACTION = "com.lanvato.apps.hogar.USER_DISABLED_LOCATION_ACTION";

    /**
     * The same id on every command makes each startForeground call replace the one ongoing
     * notification instead of adding another.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 112;
    private static final String FOREGROUND_CHANNEL_ID = "tres_ollos_foreground_channel_id";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(FOREGROUND_NOTIFICATION_ID, buildNotification());

        // When the system restarts a sticky service, the intent is null. Treating that case, or a
        // missing action, as the start action resumes tracking after the process was killed.
        String action = intent != null && intent.getAction() != null ? intent.getAction() : START_FOREGROUND_ACTION;
        Log.d(TAG, "onStartCommand: " + action);
        switch (action) {
            case STOP_FOREGROUND_ACTION:
                stopTracking();
                break;
            case USER_DISABLED_LOCATION_ACTION:
                // Records that tracking is off because the user turned location off; the default
                // branch writes the reverse values.
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("SENSORS_RUNNING", false)
                        .putBoolean("USER_DISABLED_LOCATION", true).apply();
                stopTracking();
                break;
            case REFRESH_GEOFENCES_FOREGROUND_ACTION:
                // Geofences are removed before the configuration is read again, so only those of
                // the new configuration remain; activity tracking is simply started again by
                // startTracking.
                IoTManager.getInstance(getApplicationContext()).stopGeofencing();
                readConfigurationAndStart();
                break;
            default:
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("SENSORS_RUNNING", true)
                        .putBoolean("USER_DISABLED_LOCATION", false).apply();
                readConfigurationAndStart();
                break;
        }
        // START_STICKY asks the system to recreate the service after it is killed, which lands in
        // the null-intent case above.
        return START_STICKY;
    }

    /**
     * Refreshes the sensor configuration from the platform and starts what it enables; on failure
     * the stored configuration is used.
     */
    private void readConfigurationAndStart() {
        TresOllosManager.sharedInstance().startReadingSensors(getApplicationContext(), new TresOllosCallback() {
            @Override
            public void onSuccess(Object result, boolean isSpecialCode301) {
                // The success result is cast to the sensor configuration; a null one is ignored by
                // startTracking.
                startTracking((TresOllosSensorConfiguration) result);
            }

            @Override
            public void onError(TresOllosError error) {
                TresOllosConfigurationData configuration =
                        ConfigurationManager.sharedInstance(getApplicationContext()).getConfigurationData();
                // With neither a fresh nor a stored configuration nothing is tracked, but the
                // service stays in the foreground.
                if (configuration != null) {
                    startTracking(configuration.getSensorConfiguration());
                }
            }
        });
    }

    private void startTracking(TresOllosSensorConfiguration sensorConfiguration) {
        if (sensorConfiguration == null) {
            return;
        }
        IoTManager.getInstance(getApplicationContext()).startGeofencing(sensorConfiguration);
        IoTManager.getInstance(getApplicationContext()).startActivityTracking(sensorConfiguration);
    }

    private void stopTracking() {
        IoTManager.getInstance(getApplicationContext()).stopGeofencing();
        IoTManager.getInstance(getApplicationContext()).stopActivityTracking();
        // stopForeground(true) also removes the notification posted at the start of this command,
        // and stopSelf then ends the service.
        stopForeground(true);
        stopSelf();
    }

    private Notification buildNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26 on; creating one with an id that already exists
        // leaves the existing channel in place, so doing it on every command is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(FOREGROUND_CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        // Tapping the notification opens StartupActivity; FLAG_IMMUTABLE keeps the wrapped intent
        // from being changed by whoever fires it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, StartupActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The title is the "APPNAME" value from the default SharedPreferences, or the app_name
        // string when none is stored.
        return new NotificationCompat.Builder(this, FOREGROUND_CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("APPNAME", getString(R.string.app_name)))
                .setContentText(getString(R.string.foreground_service_running))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }
}
