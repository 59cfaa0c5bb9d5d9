/*
 * Tests the main screen's MQTT client from start to finish. Before each test, MQTT is switched on
 * in default shared preferences with the Broker rule's credentials. Each test then starts
 * MainActivity and publishes JSON on hub topics. Broker.publishUntil pairs every publish with a
 * condition on the screen, and that condition is what the test checks. nightFromTheBroker is the
 * shared proof that live messages still reach the screen, both after recreation and after a broker
 * restart. broker.clients() checks that neither case leaves an extra connection.
 */
package com.lanvato.apps.hogar.mqtt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.view.ExportCsvFragment;
import com.lanvato.apps.hogar.testing.Broker;
import com.lanvato.apps.hogar.testing.HomeScreen;
import com.lanvato.apps.hogar.testing.MainScreen;
import com.lanvato.apps.hogar.testing.Screen;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** The main screen's MQTT client against a broker on 127.0.0.1, with the credentials stored at registration. */
@RunWith(RobolectricTestRunner.class)
public class MqttClientTest {

    /**
     * Rule fields: JUnit applies them around each test, so broker and StandIns state start fresh
     * for every test method.
     */
    @Rule
    public final StandIns standIns = new StandIns();
    @Rule
    public final Broker broker = new Broker();

    @Before
    public void registeredWithMqtt() {
        // These are the same keys AliasFragmentTest shows registration storing, so the client
        // behaves as if the phone had registered. They must be written before MainScreen.start in
        // any test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("enableMqtt", true)
                .putString("user_mqtt", Broker.USER)
                .putString("password_mqtt", Broker.PASSWORD).apply();
    }

    @Test
    public void modeAndScheduleMessagesChangeTheScreen() throws Exception {
        MainActivity main = MainScreen.start().get();

        // The night glyph appearing first shows that messages already arrive, so the schedule
        // message below is not sent before the client listens.
        nightFromTheBroker(main);

        SwitchCompat auto = main.findViewById(R.id.switchMode);
        // A schedule message with isEnabled true on hub 1001's mode topic must turn the
        // automatic-mode switch on.
        broker.publishUntil("mode/1001/schedule", "{\"isEnabled\":true}", auto::isChecked);
    }

    @Test
    public void exportAvailableOffersToOpenTheExport() throws Exception {
        MainActivity main = MainScreen.start().get();
        // A report order with status AVAILABLE must raise a dialog carrying the
        // descargar_nueva_export text, which is how the condition finds it.
        broker.publishUntil("hubs/1001/reportorders/1", "{\"id\":1,\"sensorId\":13,\"status\":\"AVAILABLE\"}",
                () -> Screen.dialogSaying(main.getString(R.string.descargar_nueva_export)) != null);
        // The positive button of that dialog is what opens the export screen, awaited next.
        Screen.dialogSaying(main.getString(R.string.descargar_nueva_export)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof ExportCsvFragment);
    }

    /** Sensor detail of "Ambiente salon", its export button, Generar CSV: the export finished on its reportorders topic is shown as ready and downloads. */
    @Test
    public void anExportFinishedWhileItsScreenIsOpenIsShownAsReady() throws Exception {
        // Per the test's Javadoc, this lands on the export screen of the "Ambiente salon" sensor
        // detail.
        MainActivity main = HomeScreen.openExport();
        View screen = MainScreen.shown(main).getView();
        TextView generate = screen.findViewById(R.id.btn_generar);
        generate.performClick();
        // The button reads "Cancelar" while an export is being generated, so by then the backend
        // holds the new export.
        StandIns.await(() -> generate.getText().toString().equals("Cancelar"));
        // Index 1 of the backend's exports array is taken as the export just generated, one seeded
        // export being ahead of it. Its id gives both the topic and the file name.
        JsonObject generated = standIns.backend().state().getAsJsonArray("exports").get(1).getAsJsonObject();
        // Publishing the whole object, now AVAILABLE, on its own reportorders topic plays the
        // hub's completion message. The button returning to "Generar CSV" and the hidden progress
        // bar show it was taken as ready.
        generated.addProperty("status", "AVAILABLE");
        broker.publishUntil("hubs/1001/reportorders/" + generated.get("id").getAsString(), generated.toString(),
                () -> generate.getText().toString().equals("Generar CSV"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.pb_generar).getVisibility());
        File file = new File("/sdcard/Download/" + generated.get("id").getAsString() + ".csv");
        // Deleting first means the wait below can only pass for a file this download wrote;
        // deleting again at the end keeps it from leaking into later tests.
        file.delete();
        screen.findViewById(R.id.btn_descargar).performClick();
        StandIns.await(() -> file.exists() && file.length() > 0);
        file.delete();
    }

    @Test
    public void aSensorMeasureLandsOnItsOwnHomeCard() throws Exception {
        MainActivity main = HomeScreen.open();
        // Snapshot of a neighbouring card, to prove the measure changes only its own sensor's
        // card.
        String neighbour = HomeScreen.texts(HomeScreen.card(main, "Descodificador"));

        // The topic carries hub 1001, sensor 13 and the measure name. The timestamp is the current
        // time, and 25.5 is expected on the card as "25,5 c", with a decimal comma.
        broker.publishUntil("measure/1001/13/Temperature",
                "{\"concentratorid\":\"1001\",\"measure\":{\"sensorId\":\"13\",\"timestamp\":" + System.currentTimeMillis()
                        + ",\"name\":\"Temperature\",\"type\":\"Temperature\",\"values\":[{\"name\":\"Temperature\",\"value\":\"25.5\"}]}}",
                () -> HomeScreen.texts(HomeScreen.card(main, "Ambiente salon")).contains("25,5 c"));
        assertEquals(neighbour, HomeScreen.texts(HomeScreen.card(main, "Descodificador")));
    }

    @Test
    public void recreatingTheScreenLeavesOneClientConnected() throws Exception {
        ActivityController<MainActivity> main = MainScreen.start();
        // The first connection must be up before recreating; otherwise a count of 1 afterwards
        // could not tell a late client from a leaked one.
        StandIns.await(() -> broker.clients() == 1);

        // The night message must reach the recreated instance. The count of 1 that follows rules
        // out the old activity's client staying connected.
        main.recreate();
        nightFromTheBroker(main.get());
        StandIns.await(() -> broker.clients() == 1);
    }

    @Test
    public void liveUpdatesComeBackWhenTheBrokerReturnsAfterAFailedRetry() throws Exception {
        MainActivity main = MainScreen.start().get();
        StandIns.await(() -> broker.clients() == 1);

        // The real-time sleeps give work outside the main looper time to see the broker go and
        // come back. idleFor advances only the paused main looper's clock, so retries scheduled
        // there fire without a real wait.
        broker.stop();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the retry 5 s after the loss: still down
        Thread.sleep(500);
        broker.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the next retry
        // Reaching the night glyph means the second retry reconnected and messages flow again.
        nightFromTheBroker(main);
    }

    /** The hub's mode measure says NIGHT: the toolbar shows the night glyph. */
    private void nightFromTheBroker(MainActivity main) {
        TextView glyph = main.findViewById(R.id.toolbar_mode);
        // Sensor 90 of hub 1001 carries the OperationMode measure; the value NIGHT must switch the
        // toolbar glyph to the fa_moon_o string.
        broker.publishUntil("measure/1001/90/OperationMode",
                "{\"measure\":{\"sensorId\":\"90\",\"name\":\"OperationMode\",\"values\":[{\"name\":\"OperationMode\",\"value\":\"NIGHT\"}]}}",
                () -> glyph.getText().toString().equals(main.getString(R.string.fa_moon_o)));
    }
}
