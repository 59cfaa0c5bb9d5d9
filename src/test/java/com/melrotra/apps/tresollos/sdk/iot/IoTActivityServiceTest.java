package com.melrotra.apps.tresollos.sdk.iot;

import static com.lanvato.apps.hogar.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.testing.StandIns;
import com.melrotra.apps.tresollos.sdk.intent.IoTGPSIntentService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class IoTActivityServiceTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private final Application context = RuntimeEnvironment.getApplication();

    /** What ActivityListener's PendingIntent delivers: the detected activities with their confidences. */
    private static void detect(DetectedActivity... activities) {
        // The result goes under the extra key that activity recognition results use. The time is
        // the current clock, and the last argument is the elapsed-time field the constructor
        // requires.
        Intent intent = new Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(Arrays.asList(activities), System.currentTimeMillis(), 1L));
        Robolectric.buildIntentService(IoTActivityService.class, intent).create().handleIntent();
    }

    @Test
    public void newActivityIsPublishedThenTheLocationIsSent() {
        StandIns.session(context, true);
        // No ON_FOOT entry is given here, yet ON_FOOT is the expected published value when walking
        // 50, running 20 and still 30 are reported.
        detect(new DetectedActivity(DetectedActivity.WALKING, 50), new DetectedActivity(DetectedActivity.RUNNING, 20),
                new DetectedActivity(DetectedActivity.STILL, 30));
        await(() -> standIns.backend().lastReceived("publish") != null);

        JsonObject body = standIns.backend().lastReceived("publish").getAsJsonObject();
        assertEquals("UserMovementStatus", body.get("type").getAsString());
        assertEquals("[{\"name\":\"UserMovementStatus\",\"uom\":\"\",\"value\":\"ON_FOOT\"}]", body.get("values").toString());
        // The publish is followed by a start of the GPS service. Its TIMESTAMP equals the publish
        // timestamp, which ties the location to the same moment.
        Intent location = shadowOf(context).getNextStartedService();
        assertEquals(IoTGPSIntentService.class.getName(), location.getComponent().getClassName());
        assertEquals(body.get("timestamp").getAsLong(), location.getLongExtra("TIMESTAMP", 0));
    }

    @Test
    public void unchangedActivityIsNotPublished() {
        StandIns.session(context, true);
        // The first report (in vehicle, 90) is a change from nothing, so it is published.
        detect(new DetectedActivity(DetectedActivity.IN_VEHICLE, 90));
        // The top activity is still IN_VEHICLE, so this report is expected to publish nothing.
        detect(new DetectedActivity(DetectedActivity.IN_VEHICLE, 80), new DetectedActivity(DetectedActivity.STILL, 20));
        // STILL now leads, at 60 against tilting 40, so a second publish is expected.
        detect(new DetectedActivity(DetectedActivity.STILL, 60), new DetectedActivity(DetectedActivity.TILTING, 40));
        // Exactly two publishes are waited for: one for the first report and one for the change to
        // STILL.
        await(() -> standIns.backend().received("publish").size() == 2);

        // The values go into a sorted set, so the check does not depend on the order in which the
        // two publishes arrived.
        Set<String> sent = new TreeSet<>();
        for (JsonElement body : standIns.backend().received("publish")) {
            sent.add(body.getAsJsonObject().getAsJsonArray("values").get(0).getAsJsonObject().get("value").getAsString());
        }
        assertEquals("[IN_VEHICLE, STILL]", sent.toString());
        // One GPS service start goes with each publish, so the count matches the two publishes.
        assertEquals(2, shadowOf(context).getAllStartedServices().size());
    }
}
