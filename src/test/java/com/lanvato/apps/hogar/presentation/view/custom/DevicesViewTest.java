/*
 * Drives the home screen's devices card in MainActivity under Robolectric, with backend state and
 * canned failures set through the StandIns rule's backend(). Each test opens the home screen and
 * waits in loaded() for the card to finish loading. It then clicks through the card and checks its
 * texts, map markers, the fragment now shown, or what the backend received. Seeded data and
 * failures are set on the backend before the screen open or click that makes the request.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.view.ConnectNewDeviceFragment;
import com.lanvato.apps.hogar.presentation.view.ManageDevicesFragment;
import com.lanvato.apps.hogar.testing.HomeScreen;
import com.lanvato.apps.hogar.testing.Lists;
import com.lanvato.apps.hogar.testing.MainScreen;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The devices card of the home screen: list, map, SOS, manage and add a device. */
@RunWith(RobolectricTestRunner.class)
public class DevicesViewTest {

    /**
     * JUnit builds a new test instance, and so a new StandIns, for each test method; tests reach
     * backend state only through this field.
     */
    @Rule
    public final StandIns standIns = new StandIns();

    /** The devices card, laid out once and left in place until both devices and map items are in. */
    private static View loaded(MainActivity main) {
        // Row 0 of the home list is taken as the devices card, and this one View object is kept
        // because the await below keeps polling it.
        View card = HomeScreen.row(HomeScreen.list(main), 0);
        // Both conditions must hold: the loading layout hidden and the records list holding at
        // least one row.
        StandIns.await(() -> card.findViewById(R.id.layoutLoading).getVisibility() == View.GONE
                && Lists.count(card.findViewById(R.id.list_records)) > 0);
        return card;
    }

    @Test
    public void listsTheDevicesAndPutsTheirMarkersOnTheMap() throws Exception {
        View card = loaded(HomeScreen.open());
        // The card's text as one string, also passed as the assert message so a failure prints
        // what was shown.
        String texts = HomeScreen.texts(card);
        assertTrue(texts, texts.contains("Mi movil (tú)") && texts.contains("Abuela") && texts.contains("Añadir dispositivo"));
        // A leftover loading text would mean some label never got its data.
        assertFalse(texts, texts.contains("Obteniendo"));

        // Two markers, one per seeded device, each in the "title latitude" form built by
        // markers(), e.g. "Abuela 43.3705".
        List<String> markers = markers(card, 2);
        assertTrue(markers.toString(), markers.contains("Mi movil 43.3623") && markers.contains("Abuela 43.3705"));
    }

    @Test
    public void aMapItemOfNoLoadedDeviceStillGetsItsMarker() throws Exception {
        // Deep copy of the second seeded map item, so changing its id, name and lat leaves the
        // original in the array untouched; id 599 matches no loaded device.
        JsonObject stranger = standIns.backend().state().getAsJsonArray("mapItems").get(1).getAsJsonObject().deepCopy();
        stranger.addProperty("id", 599);
        stranger.addProperty("name", "Vecino");
        stranger.addProperty("lat", 43.3801);
        // Added before open() so the first map load already holds it.
        standIns.backend().state().getAsJsonArray("mapItems").add(stranger);
        View card = loaded(HomeScreen.open());

        // Three markers: the two seeded ones plus Vecino.
        List<String> markers = markers(card, 3);
        assertTrue(markers.toString(), markers.contains("Vecino 43.3801") && markers.contains("Abuela 43.3705"));
    }

    /** The map's markers as "title latitude", once it holds the given number. */
    private static List<String> markers(View card, int count) {
        // Filled inside the map callback, so it is read only after the await sees the expected
        // size.
        List<String> markers = new ArrayList<>();
        ((CustomMapView) card.findViewById(R.id.mv_devices)).getMapAsync(map -> {
            for (Marker marker : map.getMarkers()) {
                markers.add(marker.getTitle() + " " + marker.getPosition().latitude);
            }
        });
        // An exact match: if the map holds more markers than count, the size passes count and this
        // condition never holds.
        StandIns.await(() -> markers.size() == count);
        return markers;
    }

    @Test
    public void sosCountsDownCanBeCancelledAndThenPublishesThePanicAlert() throws Exception {
        MainActivity main = HomeScreen.open();
        View card = loaded(main);
        Button sos = card.findViewById(R.id.bt_enviar_alerta);

        // First click starts the countdown; idling the main looper 100 ms lets the label show 5
        // seconds left.
        sos.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Cancelar alerta (5)", sos.getText().toString());
        // A second click during the countdown cancels it; idling 6 s, past the countdown, checks
        // that nothing fires late and the label is reset.
        sos.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Enviar alerta", sos.getText().toString());
        // No publish reached measures/data/publish while the alert was cancelled.
        assertTrue(standIns.backend().received("measures/data/publish").isEmpty());

        // A third click starts a fresh countdown, this time left to run out.
        sos.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Awaited, because the publish and its toast may land after the looper idle.
        StandIns.await(() -> ShadowToast.showedToast("Alerta enviada"));
        // The last publish body must be typed SOSAlert and carry StandIns.SENSOR_ID.
        assertEquals("SOSAlert", standIns.backend().lastReceived("measures/data/publish").getAsJsonObject()
                .get("type").getAsString());
        assertEquals(StandIns.SENSOR_ID, standIns.backend().lastReceived("measures/data/publish").getAsJsonObject()
                .get("sensorId").getAsString());
    }

    @Test
    public void manageOpensTheManagedDevicesList() throws Exception {
        MainActivity main = HomeScreen.open();
        // The manage link on the loaded card switches MainActivity to ManageDevicesFragment.
        loaded(main).findViewById(R.id.manage_devices).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof ManageDevicesFragment);
        RecyclerView list = MainScreen.shown(main).getView().findViewById(R.id.rv_manage_devices);
        // Waits for the Abuela row before counting, then expects two rows.
        StandIns.await(() -> Lists.row(list, R.id.tv_alias, "Abuela") != null);
        assertEquals(2, Lists.count(list));
    }

    @Test
    public void theAddRowOpensConnectNewDeviceWithAnActivationCode() throws Exception {
        MainActivity main = HomeScreen.open();
        RecyclerView devices = loaded(main).findViewById(R.id.list_records);
        // The add row is found by its alias text, not by position.
        Lists.row(devices, R.id.tv_alias, "Añadir dispositivo").performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof ConnectNewDeviceFragment);
        TextView code = MainScreen.shown(main).getView().findViewById(R.id.tv_activation_code);
        // The code text fills in only once the activation-code request answers.
        StandIns.await(() -> code.getText().length() > 0);
        JsonArray codes = standIns.backend().state().getAsJsonArray("activationCodes");
        // The shown code must equal the newest entry in the backend's activationCodes state.
        assertEquals(codes.get(codes.size() - 1).getAsJsonObject().get("code").getAsString(), code.getText().toString());
    }

    @Test
    public void aFailedActivationCodeShowsTheError() throws Exception {
        MainActivity main = HomeScreen.open();
        RecyclerView devices = loaded(main).findViewById(R.id.list_records);
        // Armed before the click, so the request made on opening ConnectNewDeviceFragment is the
        // one that gets the 500.
        standIns.backend().answerNext("tokens", 500);
        Lists.row(devices, R.id.tv_alias, "Añadir dispositivo").performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof ConnectNewDeviceFragment);
        View screen = MainScreen.shown(main).getView();
        StandIns.await(() -> screen.findViewById(R.id.tv_activation_code_error).getVisibility() == View.VISIBLE);
        // On failure, the error view shows and the code field stays empty.
        assertTrue(((TextView) screen.findViewById(R.id.tv_activation_code)).getText().length() == 0);
    }
}
