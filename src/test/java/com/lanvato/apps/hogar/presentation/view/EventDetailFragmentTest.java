/*
 * Robolectric tests that open an event from the home screen's events card and check its detail
 * screen against the JSON state held by standIns.backend(). Each test goes through openEvent,
 * which returns only once the detail fragment is shown and its message is not empty, so assertions
 * never read a half-loaded screen. The tests change the backend state directly, either before
 * opening the event or before pushing an update to the detail, and then check the request log the
 * backend keeps.
 */
package com.lanvato.apps.hogar.presentation.view;

import static com.lanvato.apps.hogar.presentation.view.AllEventsFragmentTest.eventsCard;
import static com.lanvato.apps.hogar.presentation.view.AllEventsFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lanvato.apps.hogar.App;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An event's detail opened from the events card: message, date, recordings pager with pin/unpin and delete. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailFragmentTest {

    /**
     * Rule whose backend() supplies the JSON state and the request log that every assertion here
     * reads.
     */
    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void recordingsArePagedWithTheirCameraAndArePinnedAndDeleted() throws Exception {
        MainActivity main = openEvent(2);
        assertEquals("Grabacion manual en Camara salon", text(main.getWindow().getDecorView(), R.id.textViewMsg));
        ViewPager pager = main.findViewById(R.id.viewpagerrecords);
        // The adapter is set and the first page laid out asynchronously, so both are awaited
        // before counting pages and reading child 0.
        StandIns.await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertEquals("Camara salon", text(page, R.id.textViewCameraName));
        // The recording starts pinned, which is why the button offers "No guardar"; a click unpins
        // it and the label flips to "Guardar".
        assertEquals("No guardar", text(page, R.id.buttonPinRecord));

        page.findViewById(R.id.buttonPinRecord).performClick();
        StandIns.await(() -> text(page, R.id.buttonPinRecord).equals("Guardar"));
        // Unpinning is a DELETE on the pin endpoint carrying hub 1001 and recording r2 in its
        // query.
        assertTrue(standIns.backend().requests().toString().contains("DELETE /life/api/mobile/1/hubs/recordings/pin?hubId=1001&recordingId=r2"));

        page.findViewById(R.id.buttonDeleteRecord).performClick();
        // Delete asks first; the confirmation is the latest dialog Robolectric has recorded.
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("¿Borrar esta grabación?", text(question.getWindow().getDecorView(), R.id.textViewContent));
        question.findViewById(R.id.buttonOK).performClick();
        // After confirming, the pager drops from 2 pages to 1 and r2 no longer appears anywhere in
        // the backend state.
        StandIns.await(() -> pager.getAdapter().getCount() == 1);
        assertFalse(standIns.backend().state().toString().contains("\"r2\""));
    }

    @Test
    public void anEventWithoutRecordingsOpens() throws Exception {
        JsonArray events = standIns.backend().state().getAsJsonArray("events");
        // Recordings are removed from events[1] before the screen opens, and the test expects row
        // 0 of the card to show that event.
        events.get(1).getAsJsonObject().remove("recordings");
        MainActivity main = openEvent(0);
        assertEquals("Se ha abierto Puerta entrada", text(main.getWindow().getDecorView(), R.id.textViewMsg));
        // With no recordings the camera container is GONE rather than holding an empty pager.
        assertEquals(View.GONE, main.findViewById(R.id.cameraContainer).getVisibility());
    }

    @Test
    public void aReloadStopsAtAnEmptyPageWhenTheEventIsGone() throws Exception {
        MainActivity main = openEvent(1);
        EventDetailFragment detail = (EventDetailFragment) MainScreen.shown(main);
        // With row 1's detail shown, the first event is removed from the backend, and the detail
        // is then told to update through the App's observer.
        standIns.backend().state().getAsJsonArray("events").remove(0);

        detail.update(((App) RuntimeEnvironment.getApplication()).getObserver(), null);
        // The reload is expected to ask for page 2 of the events for hub 1001.
        StandIns.await(() -> standIns.backend().requests().toString().contains("events?hubId=1001&locale=es&page=2"));
        StandIns.await(() -> main.findViewById(R.id.layoutLoading).getVisibility() == View.GONE);
        // The pause and one more await give any later page request time to be recorded before page
        // 3 is ruled out below.
        Thread.sleep(500);
        StandIns.await(() -> true);
        assertFalse(standIns.backend().requests().toString().contains("page=3"));
    }

    /** Home, then the events card's row at that position. */
    private static MainActivity openEvent(int row) throws Exception {
        MainActivity main = HomeScreen.open();
        RecyclerView rows = eventsCard(main).findViewById(R.id.list_records);
        // Waits until the card's list has more than row rows so Lists.row finds a real child; row
        // 2, for example, needs at least 3.
        StandIns.await(() -> Lists.count(rows) > row);
        Lists.row(rows, row).performClick();
        // Waiting for the message as well as the fragment type keeps callers from reading an empty
        // textViewMsg before the event has loaded.
        StandIns.await(() -> MainScreen.shown(main) instanceof EventDetailFragment
                && ((TextView) main.findViewById(R.id.textViewMsg)).length() > 0);
        return main;
    }
}
