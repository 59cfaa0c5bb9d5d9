package com.melrotra.apps.tresollos.sdk.intent;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IoTHeartBeatIntentServiceTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void heartbeatCarriesTheMqttPassword() {
        StandIns.session(context, true);
        // Stored by getCredentials for an admin.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("password_mqtt", "mqtt-secret-1001").apply();

        // An empty intent is enough, since the heartbeat takes everything it sends from stored
        // state.
        Robolectric.buildIntentService(IoTHeartBeatIntentService.class, new Intent()).create().handleIntent();

        assertEquals("mqtt-secret-1001", standIns.backend().lastReceived("heartbeat").getAsJsonObject().get("MqttPassword").getAsString());
        assertEquals(StandIns.DEVICE_UUID, standIns.backend().lastReceived("heartbeat").getAsJsonObject().get("DeviceUuid").getAsString());
    }
}
