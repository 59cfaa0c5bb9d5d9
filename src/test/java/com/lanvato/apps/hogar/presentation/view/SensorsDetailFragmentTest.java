/*
 * Robolectric tests that open a sensor's detail by tapping its home card, then check the screen
 * against the stubbed backend kept by the StandIns rule. They cover the measures chart and the
 * range spinner's request, renaming a local network host through the set command, and the
 * thermostat's auto/manual switch and schedule grid. `open` and `page` reach the detail and its
 * first built measures page. `findSwitch` and `findGrid` scan the thermostat control list. Each
 * step waits with StandIns.await for the asynchronous UI or backend change before it asserts.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonElement;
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
import java.util.List;

/** A sensor's detail, opened by tapping its home card. */
@RunWith(RobolectricTestRunner.class)
public class SensorsDetailFragmentTest {

    /**
     * JUnit builds a new test instance, and so a new StandIns, for each test. Its backend records
     * every request and holds the state the tests seed and read.
     */
    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Clicks the card's sensor container and waits until the main screen shows a
     * SensorsDetailFragment. The final cast relies on that wait having passed.
     */
    private static SensorsDetailFragment open(MainActivity main, String alias) {
        HomeScreen.card(main, alias).findViewById(R.id.sensor_container).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof SensorsDetailFragment);
        return (SensorsDetailFragment) MainScreen.shown(main);
    }

    /** The first measures page of the detail, once its view is built. */
    private static View page(SensorsDetailFragment detail) {
        // Child pages are built asynchronously, so this waits until at least one has a view; the
        // loop then returns the first such page in fragment manager order.
        StandIns.await(() -> detail.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null));
        for (Fragment fragment : detail.getChildFragmentManager().getFragments()) {
            if (fragment.getView() != null) {
                return fragment.getView();
            }
        }
        // Reached only if no child page had a view by the time the loop ran.
        return null;
    }

    /**
     * Keeps the backend's measure data requests in the order they were received, so the last entry
     * is the newest request.
     */
    private List<String> measureRequests() {
        List<String> found = new ArrayList<>();
        for (String request : standIns.backend().requests()) {
            if (request.contains("measures/data?")) {
                found.add(request);
            }
        }
        return found;
    }

    @Test
    public void theChartGetsTheMeasuresAndTheRangeSpinnerChangesTheRequest() throws Exception {
        // The chart must show exactly five values, including 21.5 and 19.7, from the seeded
        // measures.
        SensorsDetailFragment detail = open(HomeScreen.open(), "Ambiente salon");
        LineChart chart = page(detail).findViewById(R.id.linechart);
        StandIns.await(() -> chart.getData() != null);
        List<Float> values = new ArrayList<>();
        // Only the first data set is read; its y values are the chart's measures.
        for (Entry entry : ((LineDataSet) chart.getData().getDataSets().get(0)).getYVals()) {
            values.add(entry.getVal());
        }
        assertTrue(values.toString(), values.contains(21.5f) && values.contains(19.7f) && values.size() == 5);

        // Counts the requests already made by the first load, so the await below detects a new
        // request rather than that one.
        int before = measureRequests().size();
        ((Spinner) detail.getView().findViewById(R.id.spinnerRangeGranularity)).setSelection(3); // a week by day
        StandIns.await(() -> measureRequests().size() > before);
        String week = measureRequests().get(measureRequests().size() - 1);
        assertTrue(week, week.contains("measureName=Temperature.Temperature") && week.contains("day"));
        // Each replaceAll keeps only the digits of one query parameter. A week must span 7 × 24 ×
        // 3,600,000 = 604,800,000 ms between from and to.
        long from = Long.parseLong(week.replaceAll(".*[?&]from=(\\d+).*", "$1"));
        long to = Long.parseLong(week.replaceAll(".*[?&]to=(\\d+).*", "$1"));
        assertEquals(7 * 24 * 3600_000L, to - from);
    }

    @Test
    public void aLocalNetworkHostIsRenamedThroughTheSetCommand() throws Exception {
        // Opens the "Red local" sensor, whose measures page lists hosts by name.
        SensorsDetailFragment detail = open(HomeScreen.open(), "Red local");
        RecyclerView hosts = page(detail).findViewById(R.id.measuresStrings);
        StandIns.await(() -> Lists.row(hosts, R.id.textViewName, "android-77") != null);
        // Tapping the host's name container opens the rename dialog, which is then the latest
        // dialog.
        Lists.row(hosts, R.id.textViewName, "android-77").findViewById(R.id.containerNameLocalNet).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittextDialog)).setText("Movil de Ana");
        // OK sends the new name; the list row changes only once the backend's answer comes back.
        dialog.findViewById(R.id.buttonOK).performClick();

        StandIns.await(() -> Lists.row(hosts, R.id.textViewName, "Movil de Ana") != null);
        // The command must go to sensor 17 with commandName=set, and its body must carry the
        // host's MAC and the new name.
        assertTrue(standIns.backend().requests().stream()
                .anyMatch(r -> r.contains("hubs/sensors/commands?") && r.contains("commandName=set") && r.contains("sensorId=17")));
        JsonObject body = standIns.backend().lastReceived("hubs/sensors/commands").getAsJsonObject();
        assertTrue(body.toString(), body.toString().contains("AA:BB:CC:00:00:02") && body.toString().contains("Movil de Ana"));
    }

    @Test
    public void thermostatAutoManualSwitchAndScheduleGridReachTheSchedule() throws Exception {
        MainActivity main = HomeScreen.open();
        View card = HomeScreen.card(main, "Termostato");
        // Waits for the card to show "Actual" before opening the detail, so the thermostat's data
        // has reached the app first.
        StandIns.await(() -> HomeScreen.texts(card).contains("Actual"));
        SensorsDetailFragment detail = open(main, "Termostato");
        RecyclerView control = detail.getView().findViewById(R.id.recyclerThermostat);
        // Waits until the control list has more than one row and its switch row is bound.
        StandIns.await(() -> Lists.count(control) > 1 && findSwitch(control) != null);

        Switch mode = findSwitch(control);
        // Unchecked means auto mode, where the schedule runs; clicking it sends schedule
        // enabled=false.
        assertFalse(mode.isChecked()); // auto: the schedule runs
        mode.performClick();
        // The latest dialog is the sending dialog. Once it closes, both the received body and the
        // stored thermostat 20 state show the schedule disabled.
        Dialog sending = ShadowDialog.getLatestDialog();
        StandIns.await(() -> !sending.isShowing());
        assertFalse(standIns.backend().lastReceived("thermostat/schedule/update").getAsJsonObject().get("enabled").getAsBoolean());
        assertFalse(standIns.backend().state().getAsJsonObject("thermostats").getAsJsonObject("20").get("scheduleEnabled").getAsBoolean());

        RecyclerView grid = findGrid(control);
        // The index works out to 8 + 56 + 1 + 1 = 66, which is why findGrid waits for more than 66
        // cells.
        View monday7 = Lists.row(grid, 8 + 7 * 8 + 1 + 1); // day 1 at 07:00
        monday7.findViewById(R.id.txtHourBefore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "Eliminar"
        // A second schedule update is expected, since the switch already sent the first one.
        StandIns.await(() -> standIns.backend().received("thermostat/schedule/update").size() == 2);
        JsonElement entries = standIns.backend().state().getAsJsonObject("thermostatSchedules").getAsJsonObject("20").get("scheduleEntries");
        // Two entries remain in the stored schedule, and none of them is at hour 7.
        assertEquals(2, entries.getAsJsonArray().size());
        assertFalse(entries.toString(), entries.toString().contains("\"hour\":7,"));
    }

    /**
     * Returns the switch of the first bound row that has one. Rows not bound yet come back null
     * and are skipped, so the result is null until the switch row exists.
     */
    private static Switch findSwitch(RecyclerView control) {
        for (int i = 0; i < Lists.count(control); i++) {
            View row = Lists.row(control, i);
            if (row != null && row.findViewById(R.id.switchThermostate) != null) {
                return row.findViewById(R.id.switchThermostate);
            }
        }
        return null;
    }

    /**
     * Finds the row that holds the schedule grid, then waits for more than 66 cells so that index
     * 66 can be read.
     */
    private static RecyclerView findGrid(RecyclerView control) {
        for (int i = 0; i < Lists.count(control); i++) {
            View row = Lists.row(control, i);
            if (row != null && row.findViewById(R.id.rv_calendar) != null) {
                RecyclerView grid = row.findViewById(R.id.rv_calendar);
                StandIns.await(() -> Lists.count(grid) > 66);
                return grid;
            }
        }
        return null;
    }
}
