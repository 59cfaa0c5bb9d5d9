package com.melrotra.apps.tresollos.sdk.intent;

import static com.lanvato.apps.hogar.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.testing.StandIns;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class IoTGPSIntentServiceTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void locationIsPublishedAndBroadcastWithTheLastMeasures() {
        StandIns.session(context, true);
        // Both location permissions are granted before the service runs, because the fix is read
        // through the shadowed LocationManager.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.3623);
        fix.setLongitude(-8.4115);
        // The 12.9 m accuracy is published as the Radius value "12", so the expected body shows
        // the decimals dropped.
        fix.setAccuracy(12.9f);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The saved list ties geofence id 1 to the name "Casa". Together with LAST_GEOFENCE_ID "1"
        // below, this lets the broadcast carry both the id and the name.
        context.getSharedPreferences(SdkConstants.GEOFENCES, 0).edit()
                .putString(SdkConstants.GEOFENCES_LIST, "[{\"id\":1,\"name\":\"Casa\",\"type\":\"home\"}]").apply();
        context.getSharedPreferences(SdkConstants.LAST_MEASSURES, 0).edit()
                .putString(SdkConstants.LAST_GEOFENCE_ID, "1").putString(SdkConstants.LAST_ACTIVITY_TYPE, "STILL").apply();
        // The battery broadcast is sticky so it can be read without a receiver. Level 40 out of
        // scale 50 is expected as 80 percent (40 / 50 × 100).
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The SSID is set in quotes, the way Android reports it; the broadcast is expected to
        // carry it without them.
        shadowOf(wifi).setSSID("\"HogarWifi\"");
        shadowOf(wifi).setNetworkId(3);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        // The TIMESTAMP extra is expected back unchanged as the publish body's timestamp.
        Intent start = new Intent(context, IoTGPSIntentService.class).putExtra("TIMESTAMP", 1_700_000_000_000L);
        Robolectric.buildIntentService(IoTGPSIntentService.class, start).create().handleIntent();

        // The last broadcast is taken, so any broadcast sent earlier in the run does not affect
        // the check.
        Intent measures = shadowOf(context).getBroadcastIntents().get(shadowOf(context).getBroadcastIntents().size() - 1);
        assertEquals(SdkConstants.NEW_MEASURES_INTENT, measures.getAction());
        assertEquals(43.3623, measures.getDoubleExtra(SdkConstants.NEW_LATITUDE_EXTRA, 0), 0);
        assertEquals(-8.4115, measures.getDoubleExtra(SdkConstants.NEW_LONGITUDE_EXTRA, 0), 0);
        assertEquals(1, measures.getIntExtra(SdkConstants.NEW_GEOFENCE_ID_EXTRA, 0));
        assertEquals("Casa", measures.getStringExtra(SdkConstants.NEW_GEOFENCE_NAME_EXTRA));
        assertEquals("STILL", measures.getStringExtra(SdkConstants.NEW_ACTIVITY_EXTRA));
        assertEquals(80f, measures.getFloatExtra(SdkConstants.NEW_BATTERY_EXTRA, 0), 0);
        assertEquals("HogarWifi", measures.getStringExtra(SdkConstants.NEW_SSID_EXTRA));

        await(() -> standIns.backend().lastReceived("publish") != null);
        JsonObject body = standIns.backend().lastReceived("publish").getAsJsonObject();
        assertEquals("Location", body.get("type").getAsString());
        assertEquals(1_700_000_000_000L, body.get("timestamp").getAsLong());
        // The values keep this order: latitude, longitude, radius and geofence id, each value
        // written as a string.
        assertEquals("[{\"name\":\"Latitude\",\"uom\":\"Degrees\",\"value\":\"43.3623\"},"
                + "{\"name\":\"Longitude\",\"uom\":\"Degrees\",\"value\":\"-8.4115\"},"
                + "{\"name\":\"Radius\",\"uom\":\"m\",\"value\":\"12\"},"
                + "{\"name\":\"Geofence\",\"uom\":\"\",\"value\":\"1\"}]", body.get("values").toString());
    }
}
