/*
 * Checks the events row of Abuela's device detail: its list, the record preview on some events,
 * the "see all" link into AllEventsFragment, and the error text when the events request fails.
 * Events are added to the backend state before the screen opens. eventsRow() opens the detail
 * through DeviceDetailFragmentTest.open and waits for its third row.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.view.AllEventsFragment;
import com.lanvato.apps.hogar.presentation.view.DeviceDetailFragment;
import com.lanvato.apps.hogar.presentation.view.DeviceDetailFragmentTest;
import com.lanvato.apps.hogar.testing.HomeScreen;
import com.lanvato.apps.hogar.testing.Lists;
import com.lanvato.apps.hogar.testing.MainScreen;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The events row of a device's detail: the events of the device's sensor, and "see all" for them. */
@RunWith(RobolectricTestRunner.class)
public class DetailUserEventsViewModelTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void listsTheDevicesEventsAndSeeAllOpensThem() throws Exception {
        // Two copies of the first seeded events, each with a new id and sensor "91", give Abuela's
        // device two events.
        JsonArray events = standIns.backend().state().getAsJsonArray("events");
        for (int i = 0; i < 2; i++) {
            // Deep copy, so the original events keep their own sensor.
            JsonObject event = events.get(i).getAsJsonObject().deepCopy();
            event.addProperty("id", "abuela" + i);
            event.addProperty("sensor", "91");
            events.add(event);
        }
        MainActivity main = HomeScreen.open();
        View row = eventsRow(main);
        RecyclerView list = row.findViewById(R.id.rvHubsRules);
        // Exactly two: only events with sensor 91 may be listed.
        StandIns.await(() -> Lists.count(list) == 2);
        // Texts appear lowercase and in the order of the copied events; only the second shows a
        // record preview.
        assertEquals("se ha abierto puerta entrada", text(Lists.row(list, 0), R.id.event_item_text));
        assertEquals(View.GONE, Lists.row(list, 0).findViewById(R.id.containerPreviewRecord).getVisibility());
        assertEquals("movimiento detectado en movimiento salon", text(Lists.row(list, 1), R.id.event_item_text));
        assertEquals(View.VISIBLE, Lists.row(list, 1).findViewById(R.id.containerPreviewRecord).getVisibility());

        // "See all" opens AllEventsFragment holding the same two events.
        row.findViewById(R.id.tv_ver_todos).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof AllEventsFragment);
        RecyclerView all = MainScreen.shown(main).getView().findViewById(R.id.listAllEvents);
        StandIns.await(() -> Lists.count(all) == 2);
    }

    @Test
    public void eventsTheServerFailsToGiveShowTheErrorAndSeeAllStays() throws Exception {
        MainActivity main = HomeScreen.open();
        // Armed after the home screen opens and before the detail opens; every later events
        // request gets 500.
        standIns.backend().answerAlways("events", 500);
        View row = eventsRow(main);
        // The message comes from a different R class than the app's own.
        String error = main.getString(com.melrotra.tresollos.R.string.error_15);
        StandIns.await(() -> error.equals(text(row, R.id.txtError)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtError).getVisibility());

        row.findViewById(R.id.tv_ver_todos).performClick();
        // Runs pending fragment transactions until none remain; the detail must still be shown, as
        // "see all" does nothing after a failed load.
        StandIns.await(() -> !main.getSupportFragmentManager().executePendingTransactions());
        assertTrue(MainScreen.shown(main) instanceof DeviceDetailFragment);
    }

    /** The events row (the third) of Abuela's detail. */
    private static View eventsRow(MainActivity main) {
        // Row index 2 of the detail list is the events row.
        RecyclerView rows = DeviceDetailFragmentTest.open(main, "Abuela").findViewById(R.id.relativeDevices);
        StandIns.await(() -> Lists.row(rows, 2) != null);
        return Lists.row(rows, 2);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
