/*
 * Robolectric tests that start IoTForegroundService with each of its four actions. Through
 * ShadowService they check whether it went foreground or stopped itself, and through the default
 * shared preferences which flags it left. The backend of the StandIns rule logs every request, and
 * configurationReads counts the features.json requests among them as reads of the sensor
 * configuration.
 */
package com.lanvato.apps.hogar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class IoTForegroundServiceTest {

    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * The application's default preferences, where the service keeps SENSORS_RUNNING and
     * USER_DISABLED_LOCATION.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void startAndRefreshGoForegroundAndReadTheSensorConfiguration() {
        // Stores a non-admin session before the start action runs.
        StandIns.session(RuntimeEnvironment.getApplication(), false);
        ShadowService started = start(IoTForegroundService.START_FOREGROUND_ACTION);
        assertNotNull(started.getLastForegroundNotification());
        assertTrue(preferences.getBoolean("SENSORS_RUNNING", false));
        assertFalse(preferences.getBoolean("USER_DISABLED_LOCATION", true));
        // Polled with StandIns.await rather than asserted at once; the count must reach exactly 1.
        StandIns.await(() -> configurationReads() == 1);

        // Clearing SENSORS_RUNNING makes the last assertion show that the refresh action reads the
        // configuration again (2 reads) without setting the flag back to true.
        preferences.edit().putBoolean("SENSORS_RUNNING", false).apply();
        assertNotNull(start(IoTForegroundService.REFRESH_GEOFENCES_FOREGROUND_ACTION).getLastForegroundNotification());
        StandIns.await(() -> configurationReads() == 2);
        assertFalse(preferences.getBoolean("SENSORS_RUNNING", true));
    }

    @Test
    public void stopAndDisabledLocationGoForegroundThenStopTheService() {
        ShadowService stopped = start(IoTForegroundService.STOP_FOREGROUND_ACTION);
        assertTrue(stopped.isStoppedBySelf());
        assertTrue(stopped.isForegroundStopped());

        ShadowService disabled = start(IoTForegroundService.USER_DISABLED_LOCATION_ACTION);
        assertTrue(disabled.isStoppedBySelf());
        assertFalse(preferences.getBoolean("SENSORS_RUNNING", true));
        assertTrue(preferences.getBoolean("USER_DISABLED_LOCATION", false));
        // No features.json request at all: neither the stop nor the disable action reads the
        // configuration.
        assertEquals(0, configurationReads());
    }

    /**
     * Each call builds a new service instance and runs onCreate and one onStartCommand with the
     * action (flags 0, startId 1). It returns the shadow for the foreground and stop checks.
     */
    private static ShadowService start(String action) {
        IoTForegroundService service = Robolectric.buildService(IoTForegroundService.class,
                new Intent(RuntimeEnvironment.getApplication(), IoTForegroundService.class).setAction(action))
                .create().startCommand(0, 1).get();
        return shadowOf(service);
    }

    private long configurationReads() {
        // Matches by substring, so any request URL containing features.json counts.
        return standIns.backend().requests().stream().filter(r -> r.contains("features.json")).count();
    }
}
