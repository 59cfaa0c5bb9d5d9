/*
 * Tests how MyFcmListenerService handles data pushes. "message" pushes post one notification whose
 * text grows newest-first until it is dismissed or tapped, and they also refresh the main screen's
 * events. "command" pushes start GPS, heartbeat or foreground-service work, or call the backend,
 * and post no notification. deliver() turns alternating key and value strings into a RemoteMessage
 * and calls onMessageReceived on a newly built service. signedInUser runs before every test,
 * setting a MemCache user and zeroing the static wake-up timestamp.
 */
package com.lanvato.apps.hogar.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.activity.StartupActivity;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.UserVO;
import com.lanvato.apps.hogar.testing.HomeScreen;
import com.lanvato.apps.hogar.testing.Lists;
import com.lanvato.apps.hogar.testing.StandIns;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.intent.IoTGPSIntentService;
import com.melrotra.apps.tresollos.sdk.intent.IoTHeartBeatIntentService;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Firebase delivers each push as a RemoteMessage of String data to MyFcmListenerService. The service is built with
 * Robolectric.buildService and handed the message: Firebase's own intent handling cannot run on this class path.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this manager records posted notifications, which the tests look up
     * by NOTIFICATION_ID.
     */
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void signedInUser() {
        MemCache.getInstance(app).setUser(new UserVO("00000000T"));
        // The timestamp is static and so outlives a single test in the same JVM; zeroing it stops
        // an earlier WakeUpHeartbeat from making the first one in a test look like a duplicate.
        MyFcmListenerService.lastWakeupCommandTimestamp = 0;
    }

    @Test
    public void messageShowsTheAccumulatedTextUntilDismissedOrTapped() throws Exception {
        deliver("message", "Puerta abierta");
        deliver("message", "Movimiento en el salon");

        Notification shown = shadowOf(notifications).getNotification(MyFcmListenerService.NOTIFICATION_ID);
        assertEquals(MyFcmListenerService.NOTIFICATION_CHANNEL_ID, shown.getChannelId());
        assertEquals(app.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        // Two messages give "Movimiento en el salon\nPuerta abierta": the latest text comes first,
        // newline-joined, in the one notification.
        assertEquals("Movimiento en el salon\nPuerta abierta", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Dismissed: the text starts again with the next message.
        shown.deleteIntent.send();
        StandIns.await(() -> true);
        deliver("message", "Alarma");
        shown = shadowOf(notifications).getNotification(MyFcmListenerService.NOTIFICATION_ID);
        assertEquals("Alarma", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Tapped: the start screen opens from the notification and clears it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(StartupActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra(MyFcmListenerService.FROM_NOTIFICATION, false));
        // Creating StartupActivity with the tap intent, which carries FROM_NOTIFICATION true,
        // cancels the notification and resets the text, so "Puerta cerrada" then stands alone.
        Robolectric.buildActivity(StartupActivity.class, tap).create();
        assertNull(shadowOf(notifications).getNotification(MyFcmListenerService.NOTIFICATION_ID));
        deliver("message", "Puerta cerrada");
        assertEquals("Puerta cerrada", shadowOf(notifications).getNotification(MyFcmListenerService.NOTIFICATION_ID)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void messageRefreshesTheEventsOfTheMainScreen() throws Exception {
        MainActivity main = HomeScreen.open();
        // The backend starts with four events; a fifth, copied from the first with a new message
        // and the current date, is added to its state before the push, so the refreshed list shows
        // five with the new one at row 0.
        StandIns.await(() -> Lists.count(events(main)) == 4);
        JsonObject event = standIns.backend().state().getAsJsonArray("events").get(0).getAsJsonObject().deepCopy();
        event.addProperty("message", "Se ha abierto <b>Garaje</b>");
        event.addProperty("date", System.currentTimeMillis());
        standIns.backend().state().getAsJsonArray("events").add(event);

        deliver("message", "Garaje abierto");

        StandIns.await(() -> Lists.count(events(main)) == 5);
        // The row shows the message lower-cased with its <b> tags removed: "Se ha abierto
        // <b>Garaje</b>" becomes "se ha abierto garaje".
        assertEquals("se ha abierto garaje",
                ((TextView) Lists.row(events(main), 0).findViewById(R.id.event_item_text)).getText().toString());
    }

    /** The list of home's events card (the third row of home). */
    private static RecyclerView events(MainActivity main) {
        return HomeScreen.row(HomeScreen.list(main), 2).findViewById(R.id.list_records);
    }

    @Test
    public void commandsRunTheirJobsInsteadOfNotifying() {
        StandIns.session(app, true);
        // The commands run against an admin session whose admin device has id "501", saved back
        // before the first delivery.
        TresOllosConfigurationData session = ConfigurationManager.sharedInstance(app).getConfigurationData();
        session.setAdminDevice(new Gson().fromJson("{\"id\":\"501\"}", MobileApiAdminDeviceResponse.class));
        ConfigurationManager.sharedInstance(app).setConfigurationData(session);

        // GetLocation with a JSON parametersMap starts IoTGPSIntentService with a positive
        // TIMESTAMP extra.
        deliver("command", "GetLocation", "parametersMap", "{\"reason\":\"panel\"}");
        Intent gps = shadowOf(app).getNextStartedService();
        assertEquals(IoTGPSIntentService.class.getName(), gps.getComponent().getClassName());
        assertTrue(gps.getLongExtra("TIMESTAMP", 0) > 0);

        // A second wake-up within a minute is a duplicate.
        deliver("command", "WakeUpHeartbeat");
        deliver("command", "WakeUpHeartbeat");
        // Only one heartbeat start is queued; had the duplicate started a second, the next
        // getNextStartedService below would return it instead of IoTForegroundService.
        assertEquals(IoTHeartBeatIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        deliver("command", "RefreshGeofences");
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(IoTForegroundService.class.getName(), refresh.getComponent().getClassName());
        assertEquals(IoTForegroundService.REFRESH_GEOFENCES_FOREGROUND_ACTION, refresh.getAction());
        // The queue is empty after the refresh, so no command started more services than the ones
        // checked.
        assertNull(shadowOf(app).getNextStartedService());

        deliver("command", "RefreshMqttCredentials");
        // RefreshMqttCredentials calls the backend's devices/credentials path instead of starting
        // a service, and none of the commands left a notification.
        StandIns.await(() -> !standIns.backend().received("devices/credentials").isEmpty());
        assertNull(shadowOf(notifications).getNotification(MyFcmListenerService.NOTIFICATION_ID));
    }

    /** Hands the service a message of the given data keys and values, as Firebase delivers it. */
    private void deliver(String... data) {
        Bundle bundle = new Bundle();
        // Arguments are read as key, value pairs, so the call needs an even count.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        // Each delivery builds a new service instance and calls only onMessageReceived, without
        // create().
        Robolectric.buildService(MyFcmListenerService.class).get().onMessageReceived(new RemoteMessage(bundle));
        StandIns.await(() -> true);
    }
}
