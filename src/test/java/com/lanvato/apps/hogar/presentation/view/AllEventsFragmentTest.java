/*
 * Tests the events card on home, the paged all-events list and the per-day list against the
 * backend's "events" array. eventsCard finds the card by scanning home rows. shownList waits for a
 * fragment of a given type and for its rows. messages and text read the row texts. These helpers
 * are package-level static, so other tests in the package can use them.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.testing.HomeScreen;
import com.lanvato.apps.hogar.testing.Lists;
import com.lanvato.apps.hogar.testing.MainScreen;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The events card of home, the full events list (paged) and the events of one day. */
@RunWith(RobolectricTestRunner.class)
public class AllEventsFragmentTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void cardListsTheEventsAndSeeAllOpensTheListAndAnEventsDetail() throws Exception {
        MainActivity main = HomeScreen.open();
        View card = eventsCard(main);
        RecyclerView rows = card.findViewById(R.id.list_records);
        // The seeded backend holds 4 events, and the card lists all of them, newest first.
        StandIns.await(() -> Lists.count(rows) == 4);
        assertEquals("se ha abierto puerta entrada", text(Lists.row(rows, 0), R.id.event_item_text));

        card.findViewById(R.id.viewAllEvents).performClick();
        RecyclerView all = shownList(main, AllEventsFragment.class);
        // The full list opens with the same messages, in the same order, as the card.
        assertEquals(messages(rows), messages(all));
        // Row 2 is the manual recording event, whose detail text is checked below.
        Lists.row(all, 2).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof EventDetailFragment);
        assertEquals("Grabacion manual en Camara salon", ((TextView) main.findViewById(R.id.textViewMsg)).getText().toString());
    }

    @Test
    public void allEventsAsksForTheNextPageAtTheEndOfTheList() throws Exception {
        JsonArray events = standIns.backend().state().getAsJsonArray("events");
        // Adds 30 copies of event index 3, each with its own id and dated 3 to 32 days back (i = 0
        // gives 3 days, i = 29 gives 32). That makes 34 events in all.
        for (int i = 0; i < 30; i++) {
            JsonObject event = events.get(3).getAsJsonObject().deepCopy();
            event.addProperty("id", "old" + i);
            event.addProperty("date", System.currentTimeMillis() - (3 + i) * 86_400_000L);
            events.add(event);
        }
        MainActivity main = HomeScreen.open();
        eventsCard(main).findViewById(R.id.viewAllEvents).performClick();
        RecyclerView all = shownList(main, AllEventsFragment.class);
        // Only the first 25 arrive in the first page.
        assertEquals(25, Lists.count(all));

        Lists.row(all, 0);
        // Scrolling far past the end must fetch page 2 for hub 1001 with locale es. That page
        // brings the other 9: 25 + 9 = 34.
        all.scrollBy(0, 10_000);
        StandIns.await(() -> Lists.count(all) == 34);
        assertTrue(standIns.backend().requests().toString().contains("/events?hubId=1001&locale=es&page=2"));
    }

    @Test
    public void eventsPerDayMovesBetweenDaysWithTheirCounts() throws Exception {
        MainActivity main = HomeScreen.open();
        eventsCard(main).findViewById(R.id.viewEventsPerDay).performClick();
        RecyclerView list = shownList(main, EventsPerDayFragment.class);
        TextView count = main.findViewById(R.id.textViewDayCount);

        // Yesterday holds one event, and that event has a recording.
        main.findViewById(R.id.buttonPrevDay).performClick();
        StandIns.await(() -> messages(list).equals(List.of("grabacion manual en camara salon")));
        StandIns.await(() -> count.getText().toString().equals("1 eventos, 1 con grabación"));

        main.findViewById(R.id.textViewDay).performClick();
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Two days back holds only the fridge temperature event, without a recording.
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
        picker.updateDate(twoDaysAgo.get(Calendar.YEAR), twoDaysAgo.get(Calendar.MONTH), twoDaysAgo.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> messages(list).equals(List.of("la temperatura de nevera esta fuera de rango")));
        StandIns.await(() -> count.getText().toString().equals("1 eventos, 0 con grabación"));
    }

    /** The events card of home, scrolled into view. */
    static View eventsCard(MainActivity main) {
        RecyclerView home = HomeScreen.list(main);
        // Home rows may not all be laid out, so null rows are skipped. The events card is the row
        // holding viewEvents.
        for (int i = 0; i < Lists.count(home); i++) {
            View row = Lists.row(home, i);
            if (row != null && row.findViewById(R.id.viewEvents) != null) return row;
        }
        // Fails the calling test with a message rather than returning null.
        throw new AssertionError("No events card on home");
    }

    /** The events list of the fragment of that type once it shows rows. */
    static RecyclerView shownList(MainActivity main, Class<?> type) {
        // Waits for the fragment type first and then for rows, so a returned list is never empty.
        StandIns.await(() -> type.isInstance(MainScreen.shown(main)));
        RecyclerView list = MainScreen.shown(main).getView().findViewById(R.id.listAllEvents);
        StandIns.await(() -> Lists.count(list) > 0);
        return list;
    }

    static List<String> messages(RecyclerView list) {
        List<String> messages = new ArrayList<>();
        // Reads the event_item_text of every row the list reports, in order.
        for (int i = 0; i < Lists.count(list); i++) messages.add(text(Lists.row(list, i), R.id.event_item_text));
        return messages;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
