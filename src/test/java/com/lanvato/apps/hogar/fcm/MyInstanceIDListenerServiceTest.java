/*
 * Checks what MyInstanceIDListenerService.onTokenRefresh does with a new token. It stores it in
 * default SharedPreferences under TOKEN_FCM, and for an admin session it also sends it to the
 * backend's devices path, retrying failures a limited number of times. TokenHost shadows
 * FirebaseInstanceId so getToken() returns whatever refresh() last put in its static field;
 * refresh() then creates the service and calls onTokenRefresh.
 */
package com.lanvato.apps.hogar.fcm;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Firebase, the host, calls onTokenRefresh on the service when this phone's instance token changes, and answers
 * FirebaseInstanceId.getToken() with it ({@link TokenHost}: FirebaseApp cannot be initialised on this class path).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyInstanceIDListenerServiceTest.TokenHost.class)
public class MyInstanceIDListenerServiceTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void refreshedTokenIsStoredAndOnlyAnAdminsDeviceUpdated() {
        // A slave session only stores the token: after the later admin refresh, exactly one
        // devices request has arrived, carrying alias "Mi movil".
        StandIns.session(app, false);
        refresh("fcm-slave");
        assertEquals("fcm-slave", storedToken());

        StandIns.session(app, true);
        refresh("fcm-admin");

        StandIns.await(() -> "fcm-admin".equals(tokenAtBackend()));
        assertEquals("fcm-admin", storedToken());
        assertEquals(1, standIns.backend().received("devices").size());
        assertEquals("Mi movil", standIns.backend().lastReceived("devices").getAsJsonObject().get("alias").getAsString());
    }

    @Test
    public void failedUpdateIsRetriedAFewTimesOnly() {
        StandIns.session(app, true);
        standIns.backend().answerAlways("devices", 500);

        refresh("fcm-admin");

        // Every devices request answers 500; after 1.5 s of wall time, four requests have arrived,
        // the first attempt and three retries.
        long settled = System.currentTimeMillis() + 1_500;
        StandIns.await(() -> System.currentTimeMillis() > settled);
        assertEquals(4, standIns.backend().received("devices").size());
    }

    private void refresh(String token) {
        TokenHost.token = token;
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        StandIns.await(() -> true);
    }

    private String storedToken() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString(MyInstanceIDListenerService.TOKEN_FCM, null);
    }

    /** The token the stand-in holds for this phone's device, or null. */
    private String tokenAtBackend() {
        for (JsonElement device : standIns.backend().state().getAsJsonArray("devices")) {
            if (StandIns.DEVICE_UUID.equals(device.getAsJsonObject().get("uuid").getAsString())) {
                return device.getAsJsonObject().has("token") ? device.getAsJsonObject().get("token").getAsString() : null;
            }
        }
        return null;
    }

    /** Firebase's instance-id service as the host: it hands out the current token. */
    @Implements(FirebaseInstanceId.class)
    public static class TokenHost {

        /**
         * Static, so refresh() can set it before the service asks the shadow for the token.
         */
        static String token;

        @Implementation
        protected static FirebaseInstanceId getInstance() {
            // Builds a FirebaseInstanceId without FirebaseApp; its getToken is shadowed below as
            // well.
            return Shadow.newInstanceOf(FirebaseInstanceId.class);
        }

        @Implementation
        protected String getToken() {
            return token;
        }
    }
}
