/*
 * Each start runs onHandleIntent on the IntentService worker thread, which calls getLocation to
 * obtain a position. The position becomes an IoTGPSData tagged with the geofence id stored in the
 * LAST_MEASSURES preferences, and goes out as a running-status trigger through
 * TresOllosNotificationManager. sendNewMeasures then fills the broadcast extras, resolving that id
 * with findGeofence. Those preferences are only read here, so the geofence and activity are
 * whatever other code last stored. buildForegroundNotification is package-visible so that
 * IoTHeartBeatIntentService goes foreground with the same channel and notification.
 */
package com.melrotra.apps.tresollos.sdk.intent;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.database.TresOllosNotificationManager;
import com.melrotra.apps.tresollos.sdk.iot.IoTGPSData;
import com.melrotra.apps.tresollos.sdk.iot.IoTTrigger;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.melrotra.tresollos.R;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Takes one location of the device and publishes it as a Location measure (trigger origin GPS),
 * stamped with the TIMESTAMP extra when given. The new measures are also broadcast as
 * NEW_MEASURES_INTENT so that open screens show them. The last known GPS fix is used when there is
 * one, otherwise a single network update is awaited (location timeout of the sensor
 * configuration).
 */
public class IoTGPSIntentService extends IntentService {

    private static final String TAG = "IoTGPSIntentService";
    /**
     * Log selector this service passes to Utils.appendStringToFile; IoTHeartBeatIntentService
     * passes 6 instead.
     */
    private static final int GPS_LOG = 4;
    /**
     * Notification id for startForeground; the heartbeat service uses 114, so the two services
     * keep separate ids.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 113;
    /**
     * Channel id shared by both services' foreground notifications. Calling
     * createNotificationChannel again with the same id does not add a second channel.
     */
    static final String FOREGROUND_CHANNEL_ID = "tres_ollos_sdk_channel_id";

    public IoTGPSIntentService() {
        super("IoTGPSIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Started with startForegroundService from Android O on, so it must go foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(FOREGROUND_NOTIFICATION_ID, buildForegroundNotification(this));
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent, or one without TIMESTAMP, falls back to the current time, so the measure
        // is then stamped with the moment it is handled.
        long timestamp = intent != null ? intent.getLongExtra("TIMESTAMP", System.currentTimeMillis()) : System.currentTimeMillis();
        Location location = getLocation();
        // With no location, neither the trigger nor the broadcast goes out; only the log line
        // records the miss.
        if (location == null) {
            Log.d(TAG, "Sin localización");
            Utils.appendStringToFile(TAG + " sin localización", GPS_LOG);
            return;
        }

        SharedPreferences lastMeasures = getSharedPreferences(SdkConstants.LAST_MEASSURES, Context.MODE_PRIVATE);
        IoTGPSData gpsData = new IoTGPSData();
        gpsData.setLatitude(location.getLatitude());
        gpsData.setLongitude(location.getLongitude());
        gpsData.setAltitude(location.getAltitude());
        gpsData.setAccuracy(location.getAccuracy());
        // Null when no geofence id is stored. The id travels inside the measure, and
        // sendNewMeasures later resolves it to the geofence's id and name for the broadcast.
        gpsData.setGeofenceId(lastMeasures.getString(SdkConstants.LAST_GEOFENCE_ID, null));

        // Origin GPS pairs this payload with IoTGPSData.getSensorMeasureData, whose cast needs an
        // IoTGPSData here.
        IoTTrigger trigger = new IoTTrigger(IoTTrigger.TRIGGER_TYPE_STATUS, IoTTrigger.TRIGGER_STATUS_SENSOR_RUNNING,
                IoTTrigger.TRIGGER_ORIGIN_GPS, gpsData);
        // Sets the time taken from the intent on the trigger, so a scheduled run keeps its
        // scheduled time.
        trigger.setTimestamp(timestamp);
        Utils.appendStringToFile(TAG + " " + location.getLatitude() + ", " + location.getLongitude(), GPS_LOG);
        TresOllosNotificationManager.getInstance(this).sendTrigger(trigger);

        // The broadcast follows the trigger hand-off and reuses the same preferences for the
        // activity type, which may be null.
        sendNewMeasures(gpsData, lastMeasures.getString(SdkConstants.LAST_ACTIVITY_TYPE, null));
    }

    /**
     * Tries the cached GPS position first because it needs no wait, and blocks on one network
     * update only when GPS has none. Returns null when there is no location service, on a missing
     * permission (SecurityException) or on an unknown provider (IllegalArgumentException).
     * Exceptions thrown inside requestSingleLocation are caught by the same handler.
     */
    private Location getLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = requestSingleLocation(locationManager, LocationManager.NETWORK_PROVIDER);
            }
            return location;
        } catch (SecurityException | IllegalArgumentException e) {
            Log.d(TAG, "getLocation: " + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Blocks the calling thread until the provider reports once or the configured timeout passes.
     * It returns null on a timeout or an interrupt. The one-element array lets the anonymous
     * listener hand its result back, and the latch is the handshake between the listener's thread
     * and this one.
     */
    private Location requestSingleLocation(LocationManager locationManager, String provider) {
        final Location[] result = new Location[1];
        final CountDownLatch latch = new CountDownLatch(1);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                result[0] = location;
                latch.countDown();
            }
        };
        // The listener needs a Looper, and this thread is blocked on the latch and cannot run
        // callbacks, so a fresh HandlerThread delivers the update.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        try {
            locationManager.requestSingleUpdate(provider, listener, thread.getLooper());
            // The boolean returned by await is not checked; after a timeout, result[0] simply
            // stays null.
            latch.await(getLocationTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the worker thread still sees it; the caller gets
            // null.
            Thread.currentThread().interrupt();
        } finally {
            // Runs in every outcome: no further updates are requested and no looper thread is left
            // running after return.
            locationManager.removeUpdates(listener);
            thread.quit();
        }
        return result[0];
    }

    private long getLocationTimeout() {
        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(this).getConfigurationData();
        // Without stored configuration data the wait is 10 000 ms; otherwise the sensor
        // configuration's location timeout is used as milliseconds.
        return configurationData != null ? configurationData.getSensorConfiguration().getLocationTimeout() : 10 * 1000L;
    }

    /**
     * Broadcasts the position with the last geofence, activity, battery level and Wi-Fi network
     * known to this device.
     */
    private void sendNewMeasures(IoTGPSData gpsData, String activityType) {
        Intent intent = new Intent(SdkConstants.NEW_MEASURES_INTENT);
        // Limiting the broadcast to this package delivers it only to the app's own receivers.
        intent.setPackage(getPackageName());
        intent.putExtra(SdkConstants.NEW_LATITUDE_EXTRA, gpsData.getLatitude());
        intent.putExtra(SdkConstants.NEW_LONGITUDE_EXTRA, gpsData.getLongitude());

        // Geofence extras are added only when the stored id matches a geofence from
        // Utils.getGeofences; otherwise the broadcast carries no geofence at all.
        MobileApiLocation geofence = findGeofence(gpsData.getGeofenceId());
        if (geofence != null) {
            intent.putExtra(SdkConstants.NEW_GEOFENCE_ID_EXTRA, geofence.getId());
            intent.putExtra(SdkConstants.NEW_GEOFENCE_NAME_EXTRA, geofence.getName());
        }
        if (activityType != null) {
            intent.putExtra(SdkConstants.NEW_ACTIVITY_EXTRA, activityType);
        }

        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED returns its last
        // intent without subscribing to it.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // -1 marks a missing extra, and a scale of 0 would divide by zero. For example, level
            // 45 and scale 50 give 45 * 100 / 50 = 90.0 percent as a float.
            if (level >= 0 && scale > 0) {
                intent.putExtra(SdkConstants.NEW_BATTERY_EXTRA, level * 100f / scale);
            }
        }

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        // Network id -1 means no configured network is connected. Android reports the SSID wrapped
        // in double quotes, so "Home" is sent as Home after the replace.
        if (wifiInfo != null && wifiInfo.getNetworkId() != -1 && wifiInfo.getSSID() != null) {
            intent.putExtra(SdkConstants.NEW_SSID_EXTRA, wifiInfo.getSSID().replace("\"", ""));
        }

        sendBroadcast(intent);
    }

    private MobileApiLocation findGeofence(String geofenceId) {
        if (geofenceId == null) {
            return null;
        }
        List<MobileApiLocation> geofences = Utils.getGeofences(this);
        if (geofences != null) {
            for (MobileApiLocation geofence : geofences) {
                // The id is compared in its string form because the stored id is a String; the
                // first match wins.
                if (String.valueOf(geofence.getId()).equals(geofenceId)) {
                    return geofence;
                }
            }
        }
        return null;
    }

    /**
     * The low-importance notification the SDK services show while they run in the foreground.
     */
    static Notification buildForegroundNotification(Context context) {
        // Only called on Android O or later, which NotificationChannel and the channel-taking
        // Notification.Builder require. Low importance shows the notification without sound.
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(FOREGROUND_CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(channel);
        return new Notification.Builder(context, FOREGROUND_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(context.getString(R.string.app_name))
                .build();
    }
}
