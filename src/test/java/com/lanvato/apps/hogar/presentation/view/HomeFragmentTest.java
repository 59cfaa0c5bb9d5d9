/*
 * Robolectric tests of the home screen list opened by HomeScreen.open: card order, the plug switch
 * and rename, a command the backend refuses, and a tap that opens a sensor's detail. Cards are
 * found by their visible name through HomeScreen.card, so after a rename the test looks the card
 * up under its new name. Requests are checked against standIns.backend(), whose answerNext makes
 * the next call to a path answer with the given status.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.testing.HomeScreen;
import com.lanvato.apps.hogar.testing.MainScreen;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void homeShowsDevicesCamerasEventsAndOneCardPerActiveSensor() throws Exception {
        RecyclerView list = HomeScreen.list(HomeScreen.open());

        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        assertEquals(Arrays.asList(1, 2, 3, 4), types); // devices, cameras, events, first sensor
        // Three fixed cards plus one card per active sensor, 11 here, give 14 items.
        assertEquals(3 + 11, list.getAdapter().getItemCount());
        assertTrue(HomeScreen.texts(HomeScreen.row(list, 0)).contains("Enviar alerta"));
        assertTrue(HomeScreen.texts(HomeScreen.row(list, 1)).contains("camara salon"));
        assertTrue(HomeScreen.texts(HomeScreen.row(list, 2)).contains("Últimos eventos"));
        assertTrue(HomeScreen.texts(HomeScreen.row(list, 3)).startsWith("movimiento salon"));
    }

    @Test
    public void plugSwitchAndRenameReachTheBackEndAndTheCardShowsThem() throws Exception {
        MainActivity main = HomeScreen.open();
        ((CompoundButton) HomeScreen.card(main, "Enchufe lavadora").findViewById(R.id.switchPlug)).performClick();
        // The card's text must come to show "apagado", and the backend must have received a
        // SwitchOff command for sensor 15.
        StandIns.await(() -> HomeScreen.texts(HomeScreen.card(main, "Enchufe lavadora")).contains("apagado"));
        assertTrue(standIns.backend().requests().stream()
                .anyMatch(r -> r.contains("hubs/sensors/commands?commandName=SwitchOff") && r.contains("sensorId=15")));

        // Rename goes through a dialog whose edit text is filled and confirmed; the new alias is
        // sent in the body of hubs/sensors/update.
        HomeScreen.card(main, "Enchufe lavadora").findViewById(R.id.edit_alias).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittextDialog)).setText("Lavadora");
        dialog.findViewById(R.id.buttonOK).performClick();
        // Waits until a card shows the new alias, which means the list has redrawn after the
        // rename.
        StandIns.await(() -> HomeScreen.card(main, "Lavadora") != null);
        assertEquals("Lavadora", standIns.backend().lastReceived("hubs/sensors/update").getAsJsonObject().get("alias").getAsString());
    }

    @Test
    public void aRefusedCommandLeavesTheCardAsItWas() throws Exception {
        MainActivity main = HomeScreen.open();
        // The next command gets status 500, so the switch change must not stick.
        standIns.backend().answerNext("hubs/sensors/commands", 500);
        CompoundButton plug = HomeScreen.card(main, "Lampara").findViewById(R.id.switchPlug);
        plug.performClick();
        StandIns.await(() -> standIns.backend().lastReceived("hubs/sensors/commands") != null);
        // After the command reaches the backend, a further second passes so any late UI change
        // would have landed before the card is checked for "apagada".
        long end = System.currentTimeMillis() + 1000;
        StandIns.await(() -> System.currentTimeMillis() > end);
        assertTrue(HomeScreen.texts(HomeScreen.card(main, "Lampara")).contains("apagada"));
    }

    @Test
    public void tapOnACardOpensTheSensorDetailWithItsMeasuresAndCards() throws Exception {
        MainActivity main = HomeScreen.open();
        // Tapping sensor_container opens SensorsDetailFragment, which requests measures for sensor
        // 13 of hub 1001.
        HomeScreen.card(main, "Ambiente salon").findViewById(R.id.sensor_container).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof SensorsDetailFragment);
        StandIns.await(() -> standIns.backend().requests().stream().anyMatch(r ->
                r.contains("measures/data?hubId=1001&sensorId=13&measureName=")));
        // The measure, events, recordings and rules sections are awaited in one condition, so the
        // order in which they appear does not matter.
        StandIns.await(() -> {
            String detail = HomeScreen.texts(MainScreen.shown(main).getView());
            return detail.contains("temperatura (C)") && detail.contains("Últimos eventos")
                    && detail.contains("Últimas grabaciones") && detail.contains("Reglas");
        });
    }
}
