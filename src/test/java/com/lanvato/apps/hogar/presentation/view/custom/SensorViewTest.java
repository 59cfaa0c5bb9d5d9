/*
 * Exercises the fridge, thermostat and SAI card bodies on the home screen, acting on switches,
 * dialogs, number pickers and a seek bar as a user would. Each test finds a card by alias with
 * settled() and acts on it. It then checks the card's texts and what the StandIns backend received
 * or now holds in its state: fridge ranges under key 19, the thermostat under key 20. Failures are
 * armed with answerNext just before the click they must hit, so the earlier loads still succeed.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.testing.HomeScreen;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The fridge, thermostat and SAI bodies of the home sensor cards. */
@RunWith(RobolectricTestRunner.class)
public class SensorViewTest {

    @Rule
    public final StandIns standIns = new StandIns();

    /** The card laid out once, then left in place (scrolling rebinds it) until it shows {@code text}. */
    private static View settled(MainActivity main, String alias, String text) {
        // The card is fetched once and kept; the await polls its texts until the expected value is
        // bound.
        View card = HomeScreen.card(main, alias);
        StandIns.await(() -> HomeScreen.texts(card).contains(text));
        return card;
    }

    private JsonObject fridgeRange() {
        // The fridge's ranges in backend state, under key 19.
        JsonObject ranges = standIns.backend().state().getAsJsonObject("ranges").getAsJsonObject("19");
        // Null once the Temperature range is removed, which is how the tests tell a removed range
        // from a set one.
        return ranges.has("Temperature") ? ranges.getAsJsonObject("Temperature").getAsJsonObject("Temperature") : null;
    }

    @Test
    public void fridgeShowsItsRangeRemovesItAndSetsOneFromThePickers() throws Exception {
        MainActivity main = HomeScreen.open();
        // Seeded range 2.0–8.0 and a reading of 4.2º at 85% are the starting point.
        View fridge = settled(main, "Nevera", "2.0 - 8.0ºC");
        assertTrue(HomeScreen.texts(fridge), HomeScreen.texts(fridge).contains("4.2º | 85%"));
        Switch range = fridge.findViewById(R.id.switchFridge);

        // Switching off removes the range: the card falls back to the "Establecer temperatura"
        // prompt and the range leaves backend state.
        range.performClick();
        StandIns.await(() -> HomeScreen.texts(fridge).contains("Establecer temperatura"));
        assertNull(fridgeRange());

        // Switching on again opens the range dialog rather than restoring the old range.
        range.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Switch) dialog.findViewById(R.id.switchEnableMinFridge)).performClick();
        ((Switch) dialog.findViewById(R.id.switchEnableMaxFridge)).performClick();
        // Both ends are enabled first. The pickers hold index positions, and the degree text is
        // read through getDisplayedValues.
        NumberPicker min = dialog.findViewById(R.id.numberPickerFridgeMin);
        NumberPicker max = dialog.findViewById(R.id.numberPickerFridgeMax);
        // The min picker starts on "2", the seeded lower bound.
        assertEquals("2", min.getDisplayedValues()[min.getValue()]);
        min.setValue(33); // "3"
        max.setValue(36); // "6"
        // Saving sends the range, and the card shows it as "min - maxºC" with one decimal.
        dialog.findViewById(R.id.buttonSetTemperatureSave).performClick();

        StandIns.await(() -> HomeScreen.texts(fridge).contains("3.0 - 6.0ºC"));
        // Backend state must hold min 3, max 6 and enabled, and the switch stays on.
        assertEquals(3.0, fridgeRange().get("min").getAsDouble(), 0);
        assertEquals(6.0, fridgeRange().get("max").getAsDouble(), 0);
        assertTrue(fridgeRange().get("enabled").getAsBoolean());
        assertTrue(range.isChecked());
    }

    @Test
    public void fridgeRefusesAWrongRangeAndFallsBackWhenTheBackEndRefusesTheRange() throws Exception {
        MainActivity main = HomeScreen.open();
        View fridge = settled(main, "Nevera", "2.0 - 8.0ºC");
        Switch range = fridge.findViewById(R.id.switchFridge);
        // The range is removed first so the next switch click opens the dialog.
        range.performClick();
        StandIns.await(() -> HomeScreen.texts(fridge).contains("Establecer temperatura"));

        range.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.numberPickerFridgeMax)).setValue(32); // "2", the minimum
        // Max equal to min is refused with a toast, and the dialog stays open for another try.
        dialog.findViewById(R.id.buttonSetTemperatureSave).performClick();
        StandIns.await(() -> ShadowToast.showedToast(main.getString(R.string.error_rango_temperatura)));
        assertTrue(dialog.isShowing());

        ((NumberPicker) dialog.findViewById(R.id.numberPickerFridgeMax)).setValue(40); // "10"
        // Armed only after the refused save, so the valid range is the request that gets the 500.
        standIns.backend().answerNext("hubs/sensors/ranges/update", 500);
        dialog.findViewById(R.id.buttonSetTemperatureSave).performClick();
        // Exactly one update reached the backend, so the refused range was never sent; after the
        // 500 the card is back on the prompt.
        StandIns.await(() -> standIns.backend().received("hubs/sensors/ranges/update").size() == 1
                && HomeScreen.texts(fridge).contains("Establecer temperatura"));
        // After the refusal, the switch falls back to off and no range exists in state.
        assertFalse(range.isChecked());
        assertNull(fridgeRange());
    }

    /** Presses the seek bar at the point of {@code progress} and lifts, as a finger does. */
    private static void tap(SeekBar bar, int progress) {
        // Left padding plus progress/max of the track width, e.g. width 300, padding 10 each side,
        // max 30, progress 18: 10 + 280*18/30 = 178; the division is in float.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * progress / (float) bar.getMax();
        // Vertical middle of the bar, so the touch lands on it.
        float y = bar.getHeight() / 2f;
        // A down then an up at the same point, 50 ms apart with no move between them, as a tap.
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void thermostatTargetSetOnTheSeekBarIsSentAsAFixedProgram() throws Exception {
        MainActivity main = HomeScreen.open();
        // The seeded thermostat reads 20,5 now, with a target of 21 under a program.
        View thermostat = settled(main, "Termostato", "Actual: 20,5");
        TextView target = thermostat.findViewById(R.id.txtTemperatureThermostat);
        assertEquals("21", target.getText().toString());
        assertEquals("Programado", ((TextView) thermostat.findViewById(R.id.txtprogram)).getText().toString());

        // From these tests the gauge reads progress + 5 degrees: 18 gives 23, 10 gives 15, 16
        // gives 21; the tap also opens the apply dialog.
        tap(thermostat.findViewById(R.id.seekBarTemprature), 18);
        assertEquals("23", target.getText().toString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button, with no switch touched, applies a fixed target.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The program label turns "Manual" once the target is applied.
        StandIns.await(() -> "Manual".equals(((TextView) thermostat.findViewById(R.id.txtprogram)).getText().toString()));
        // 23 goes out to thermostat/operations/fixed and is stored as setPoint of thermostat 20.
        assertEquals(23, standIns.backend().lastReceived("thermostat/operations/fixed").getAsJsonObject()
                .get("temperature").getAsInt());
        assertEquals(23, standIns.backend().state().getAsJsonObject("thermostats").getAsJsonObject("20")
                .get("setPoint").getAsInt());
    }

    @Test
    public void thermostatTimedTargetRefusedPutsTheGaugeBack() throws Exception {
        MainActivity main = HomeScreen.open();
        View thermostat = settled(main, "Termostato", "Actual: 20,5");
        SeekBar bar = thermostat.findViewById(R.id.seekBarTemprature);
        // Progress 10 means a target of 15.
        tap(bar, 10);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        firstSwitch(dialog.getWindow().getDecorView()).performClick(); // manual: for a time
        // Only the manual request gets the 500.
        standIns.backend().answerNext("thermostat/operations/manual", 500);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After the refusal, the target text returns to 21 and the bar to progress 16, their
        // values before the tap, though 15 was still sent.
        StandIns.await(() -> standIns.backend().received("thermostat/operations/manual").size() == 1
                && "21".equals(((TextView) thermostat.findViewById(R.id.txtTemperatureThermostat)).getText().toString()));
        assertEquals(16, bar.getProgress());
        assertEquals(15, standIns.backend().lastReceived("thermostat/operations/manual").getAsJsonObject()
                .get("temperature").getAsInt());
        // The loading text carries the connection error.
        assertEquals(main.getString(R.string.conexion_error),
                ((TextView) thermostat.findViewById(R.id.textViewLoading)).getText().toString());
    }

    @Test
    public void saiShowsBatteryStatusAndLastTime() throws Exception {
        MainActivity main = HomeScreen.open();
        // Settled once the SAI shows a 100% battery.
        View sai = settled(main, "SAI", "100%");
        assertEquals("red electrica", ((TextView) sai.findViewById(R.id.textViewStatus)).getText().toString().toLowerCase());
        // The last time is relative and matched case-insensitively, allowing 8 or 9 minutes so one
        // minute of slack passes.
        assertTrue(((TextView) sai.findViewById(R.id.textViewLastTime)).getText().toString().matches("(?i)hace [89] minutos"));
    }

    /** The first Switch under the view (the change-program dialog builds its views in code). */
    private static Switch firstSwitch(View view) {
        // Depth-first, children in order: returns the first Switch met, or null if there is none.
        if (view instanceof Switch) {
            return (Switch) view;
        }
        // The instanceof check in the loop condition stops at views that are not groups, without
        // looking at children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Switch found = firstSwitch(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
