/*
 * Checks that geofence transitions are published as GeofenceEvent with the id, the type from the
 * saved geofence list and the action, and that the last geofence state is updated. transition()
 * builds the intent that geofencing would deliver, calls the receiver directly and waits for
 * exactly one new publish. published() then reads that publish. One test runs enter, dwell and
 * exit in order against the same preferences.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import static com.lanvato.apps.hogar.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.testing.StandIns;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IoTGeofencingBroadcastReceiverTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private final Application context = RuntimeEnvironment.getApplication();

    /** Delivers a geofencing event for the geofence (request id) as GeofencingListener's PendingIntent would. */
    private void transition(int transition, String requestId) {
        // Only the request id and the transition are checked later. The region, expiry, loitering
        // delay and transition types are there just to make the Builder produce a valid Geofence.
        Geofence geofence = new Geofence.Builder().setRequestId(requestId).setCircularRegion(43.37, -8.399, 300)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setLoiteringDelay(60_000).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER
                        | Geofence.GEOFENCE_TRANSITION_DWELL | Geofence.GEOFENCE_TRANSITION_EXIT).build();
        ArrayList<byte[]> geofences = new ArrayList<>();
        // Geofences travel in the intent as a list of SafeParcelable byte arrays under the
        // geofence list extra.
        geofences.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) geofence));
        Intent intent = new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences);
        // The publish count is taken before the call, so the wait ends on this transition's
        // publish rather than an earlier one.
        int before = standIns.backend().received("publish").size();
        new IoTGeofencingBroadcastReceiver().onReceive(context, intent);
        await(() -> standIns.backend().received("publish").size() == before + 1);
    }

    /**
     * It returns only the values array, after checking that both type and name of the latest
     * publish are GeofenceEvent.
     */
    private String published() {
        JsonObject body = standIns.backend().lastReceived("publish").getAsJsonObject();
        assertEquals("GeofenceEvent", body.get("type").getAsString());
        assertEquals("GeofenceEvent", body.get("name").getAsString());
        return body.get("values").toString();
    }

    @Test
    public void transitionsArePublishedWithTheSavedType() {
        StandIns.session(context, true);
        // Geofence id 2 is saved with the type "work", which the enter and dwell publishes are
        // expected to carry.
        context.getSharedPreferences(SdkConstants.GEOFENCES, 0).edit()
                .putString(SdkConstants.GEOFENCES_LIST, "[{\"id\":2,\"name\":\"Trabajo\",\"type\":\"work\"}]").apply();
        SharedPreferences last = context.getSharedPreferences(SdkConstants.LAST_MEASSURES, 0);

        transition(Geofence.GEOFENCE_TRANSITION_ENTER, "2");
        assertEquals("[{\"name\":\"Geofence\",\"uom\":\"\",\"value\":\"2\"},{\"name\":\"Type\",\"uom\":\"\",\"value\":\"work\"},"
                + "{\"name\":\"Action\",\"uom\":\"\",\"value\":\"Enter\"}]", published());
        // Entering stores the geofence id as the last geofence.
        assertEquals("2", last.getString(SdkConstants.LAST_GEOFENCE_ID, null));

        transition(Geofence.GEOFENCE_TRANSITION_DWELL, "2");
        assertEquals("[{\"name\":\"Geofence\",\"uom\":\"\",\"value\":\"2\"},{\"name\":\"Type\",\"uom\":\"\",\"value\":\"work\"},"
                + "{\"name\":\"Action\",\"uom\":\"\",\"value\":\"Dwell\"}]", published());
        // Dwelling is expected to record "Dwell" as the last geofence action.
        assertEquals("Dwell", last.getString(SdkConstants.LAST_GEOFENCE_ACTION, null));

        // Id 7 is not in the saved list, so its type is expected as "Unknown".
        transition(Geofence.GEOFENCE_TRANSITION_EXIT, "7");
        assertEquals("[{\"name\":\"Geofence\",\"uom\":\"\",\"value\":\"7\"},{\"name\":\"Type\",\"uom\":\"\",\"value\":\"Unknown\"},"
                + "{\"name\":\"Action\",\"uom\":\"\",\"value\":\"Exit\"}]", published());
        // After the exit, the last geofence id is expected to be cleared.
        assertNull(last.getString(SdkConstants.LAST_GEOFENCE_ID, null));
    }
}
