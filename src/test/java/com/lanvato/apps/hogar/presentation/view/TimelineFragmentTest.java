/*
 * Robolectric tests of a device's timeline, reached from the first row of the "Abuela" device's
 * detail. The first test seeds steps for device 502 on three days. It then checks that the
 * next/previous buttons and the date picker each change the listed day, and which days are
 * requested. The second test checks that a failed timeline read shows the error toast, the no-data
 * text and an empty list. `day` and `step` build the seeded data around noon, `places` reads the
 * list, and `requestedDays` turns request dates back into day offsets.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A device's full timeline, opened from the map row ("show history") of the device's detail. */
@RunWith(RobolectricTestRunner.class)
public class TimelineFragmentTest {

    /**
     * A new StandIns per test instance; its backend holds the timeline state and records each
     * request.
     */
    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void listsTodaysStepsAndMovesByDayOrToAPickedDay() throws Exception {
        // Seeds steps for today ("Casa"), yesterday ("Trabajo") and five days ago ("Parque").
        JsonArray steps = new JsonArray();
        steps.add(step(0, "Casa"));
        steps.add(step(-1, "Trabajo"));
        steps.add(step(-5, "Parque"));
        standIns.backend().state().getAsJsonObject("timeline").add("502", steps);
        MainActivity main = HomeScreen.open();
        View screen = openTimeline(main);
        TextView noSteps = screen.findViewById(R.id.textView5);
        // On opening, only today's step is listed.
        StandIns.await(() -> places(screen).equals(List.of("Casa")));

        // "Next" from today moves to tomorrow, which has no steps, so the list empties and the
        // no-data text shows.
        screen.findViewById(R.id.bt_timeline_next_day).performClick();
        StandIns.await(() -> places(screen).isEmpty() && noSteps.isShown());
        assertEquals(main.getString(R.string.nodataonday), noSteps.getText().toString());
        // Two "previous" taps go back to today, then to yesterday, where the no-data text hides
        // again.
        screen.findViewById(R.id.bt_timeline_prev_day).performClick();
        StandIns.await(() -> places(screen).equals(List.of("Casa")));
        screen.findViewById(R.id.bt_timeline_prev_day).performClick();
        StandIns.await(() -> places(screen).equals(List.of("Trabajo")) && !noSteps.isShown());

        // The calendar button opens a DatePickerDialog. Setting a date and pressing its positive
        // button moves the list to that day.
        screen.findViewById(R.id.bt_timeline_calendar).performClick();
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        Calendar fiveDaysAgo = day(-5);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(fiveDaysAgo.get(Calendar.YEAR), fiveDaysAgo.get(Calendar.MONTH), fiveDaysAgo.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> places(screen).equals(List.of("Parque")));
        // After the pick, the calendar button shows the day as a medium-style date in the default
        // locale.
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(fiveDaysAgo.getTime()),
                ((TextView) screen.findViewById(R.id.bt_timeline_calendar)).getText().toString());
        // Each move requests its day once, in order: 0 on opening, then +1, 0, −1 and −5.
        assertEquals(List.of(0, 1, 0, -1, -5), requestedDays());
    }

    @Test
    public void aTimelineTheServerFailsToGiveShowsTheErrorAndNoSteps() throws Exception {
        MainActivity main = HomeScreen.open();
        // Only the next devices/timeline request gets a 500; it is the one the timeline makes on
        // opening.
        standIns.backend().answerNext("devices/timeline", 500);
        View screen = openTimeline(main);
        StandIns.await(() -> main.getString(R.string.errorloadtimeline).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView5).getVisibility());
        assertEquals(0, Lists.count(screen.findViewById(R.id.rv_timeline)));
        // The latest dialog, the loading one, has been closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Abuela's detail, then "show history" on its map row; returns the timeline's view. */
    private static View openTimeline(MainActivity main) {
        // Row 0 of the device detail's list holds the "show history" link.
        RecyclerView rows = DeviceDetailFragmentTest.open(main, "Abuela").findViewById(R.id.relativeDevices);
        StandIns.await(() -> Lists.row(rows, 0) != null);
        Lists.row(rows, 0).findViewById(R.id.txtshowhistorico).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof TimelineFragment);
        return MainScreen.shown(main).getView();
    }

    /**
     * Today's clock time moved by offset days, with the hour set to 12. Minutes and seconds stay
     * as they are now.
     */
    private static Calendar day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        day.set(Calendar.HOUR_OF_DAY, 12);
        return day;
    }

    /**
     * The step's date is the noon-hour instant from day(dayOffset), with a fixed STILL movement
     * status.
     */
    private static JsonObject step(int dayOffset, String place) {
        JsonObject step = new JsonObject();
        step.addProperty("date", day(dayOffset).getTimeInMillis());
        step.addProperty("geofenceName", place);
        step.addProperty("movementStatus", "STILL");
        return step;
    }

    /**
     * Reads the place text of each list row in order, so equals() also checks the order.
     */
    private static List<String> places(View screen) {
        RecyclerView list = screen.findViewById(R.id.rv_timeline);
        List<String> places = new ArrayList<>();
        for (int i = 0; i < Lists.count(list); i++) {
            places.add(((TextView) Lists.row(list, i).findViewById(R.id.tv_step_place)).getText().toString());
        }
        return places;
    }

    /** The days asked of devices/timeline for the device 502, as offsets from today. */
    private List<Integer> requestedDays() {
        List<Integer> days = new ArrayList<>();
        // The reference point is today at noon hour. Each request date becomes whole days from it,
        // rounded to the nearest day: a date 23.5 hours later gives 0.98, which rounds to 1.
        long today = day(0).getTimeInMillis();
        for (String request : standIns.backend().requests()) {
            if (request.contains("devices/timeline?deviceId=502&date=")) {
                // Keeps only the digits of the date parameter.
                long date = Long.parseLong(request.replaceAll(".*date=(\\d+).*", "$1"));
                days.add((int) Math.round((date - today) / 86_400_000.0));
            }
        }
        return days;
    }
}
