/*
 * Checks that BootBroadcastReceiver and the location-provider receiver start IoTForegroundService,
 * or send it a stop action, by reading each service intent the application started from
 * Robolectric's shadow. The StandIns rule resets the SDK and app singletons before each test.
 * Storing a session with StandIns.session and setting the SENSORS_RUNNING preference then picks
 * which case a boot takes.
 */
package com.lanvato.apps.hogar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BootAndLocationReceiversTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootStartsTheServiceUnlessAnAdminOptedOutOrTheSensorsWereStopped() {
        // No session has been stored in this test yet, so boot starts the service with the
        // foreground action.
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(IoTForegroundService.START_FOREGROUND_ACTION, shadowOf(app).getNextStartedService().getAction());

        StandIns.session(app, true); // an admin who does not share sensor data
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // getNextStartedService removes the intent it returns, so null here means this second boot
        // started nothing.
        assertNull(shadowOf(app).getNextStartedService());

        StandIns.session(app, false);
        // A non-admin session alone is not the case under test; the stored SENSORS_RUNNING false
        // is what keeps this third boot from starting the service.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SENSORS_RUNNING", false).apply();
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void providersOffStopTheRunningServiceAndOneProviderOnStartsIt() {
        LocationManager locations = app.getSystemService(LocationManager.class);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, IoTForegroundService.class);
        // Listing IoTForegroundService among the running services makes the receiver treat it as
        // running.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false); // broadcasts PROVIDERS_CHANGED
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Idling the main looper delivers the queued provider-change broadcasts to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IoTForegroundService.USER_DISABLED_LOCATION_ACTION, shadowOf(app).getNextStartedService().getAction());
        // Two broadcasts were sent but exactly one intent was started, and it carries the
        // user-disabled-location action.
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.emptyList());
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        // With the service no longer listed as running, one provider coming back on starts it with
        // the foreground action.
        assertEquals(IoTForegroundService.START_FOREGROUND_ACTION, shadowOf(app).getNextStartedService().getAction());
    }
}
