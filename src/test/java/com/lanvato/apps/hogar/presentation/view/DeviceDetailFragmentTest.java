/*
 * Tests a device's detail screen, reached by open from the devices card in the first row of home.
 * With the geocoder shadow, the address and city come from GeocoderHost.answer. Without it, the
 * address stays empty. A device inside a geofence shows the geofence name instead. The detail's
 * own list holds the map, rules and events rows, read through Lists.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.view.custom.CustomMapView;
import com.lanvato.apps.hogar.testing.GeocoderHost;
import com.lanvato.apps.hogar.testing.HomeScreen;
import com.lanvato.apps.hogar.testing.Lists;
import com.lanvato.apps.hogar.testing.MainScreen;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A device's detail, opened from the devices card of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailFragmentTest {

    @Rule
    public final StandIns standIns = new StandIns();

    /** Opens the device titled {@code alias} from the devices card of home; returns the detail's view. */
    public static View open(MainActivity main, String alias) {
        // The devices card is row 0 of home. The click waits until its loading view is gone and a
        // row carries the alias.
        View card = HomeScreen.row(HomeScreen.list(main), 0);
        RecyclerView devices = card.findViewById(R.id.list_records);
        StandIns.await(() -> card.findViewById(R.id.layoutLoading).getVisibility() == View.GONE
                && Lists.row(devices, R.id.tv_alias, alias) != null);
        Lists.row(devices, R.id.tv_alias, alias).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof DeviceDetailFragment);
        return MainScreen.shown(main).getView();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    @Config(shadows = GeocoderHost.class)
    public void showsAvatarStatusGeocodedAddressAndTheMapRulesAndEventsRows() throws Exception {
        GeocoderHost.answer("Rua Real", "A Coruna");
        MainActivity main = HomeScreen.open();
        View screen = open(main, "Abuela");

        // The geocoded address fills in after the detail is shown, so it is awaited.
        StandIns.await(() -> "Rua Real".equals(text(screen, R.id.tv_address)));
        assertEquals("A Coruna", text(screen, R.id.tv_city));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_city).getVisibility());
        assertEquals("Abuela", text(screen, R.id.tv_alias));
        assertEquals("Andando", text(screen, R.id.tv_location));
        assertEquals("55%", text(screen, R.id.tv_battery));
        assertEquals("Tablet", text(screen, R.id.tv_model));
        // The avatar image loads later than the texts.
        StandIns.await(() -> ((ImageView) screen.findViewById(R.id.iv_avatar)).getDrawable() != null);
        assertEquals(View.GONE, screen.findViewById(R.id.progressLoadingData).getVisibility());

        // Row 0 holds the map, row 1 the rules and row 2 the events.
        RecyclerView rows = screen.findViewById(R.id.relativeDevices);
        List<String> markers = new ArrayList<>();
        ((CustomMapView) Lists.row(rows, 0).findViewById(R.id.mapView)).getMapAsync(map -> {
            for (Marker marker : map.getMarkers()) {
                markers.add(marker.getTitle() + " " + marker.getPosition().latitude);
            }
        });
        StandIns.await(() -> !markers.isEmpty());
        // The first marker must sit at the device's seeded latitude; the list is printed if it
        // does not.
        assertTrue(markers.toString(), markers.get(0).endsWith("43.3705"));
        // Both rows show their error text only after their loads finish, hence the wait before
        // reading them.
        StandIns.await(() -> Lists.row(rows, 1).findViewById(R.id.txtError).getVisibility() == View.VISIBLE
                && Lists.row(rows, 2).findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.no_rules), text(Lists.row(rows, 1), R.id.txtError));
        assertEquals(main.getString(R.string.no_hay_eventos_que_mostrar), text(Lists.row(rows, 2), R.id.txtError));
        // The map details must have been asked for device 502.
        assertTrue(standIns.backend().requests().stream().anyMatch(r -> r.contains("map/details") && r.contains("deviceId=502")));
    }

    @Test
    public void aPositionTheGeocoderCannotNameLeavesTheAddressEmptyAndStopsTheSpinner() throws Exception {
        // With no geocoder shadow here, the position gets no name, yet the spinner must still
        // stop.
        View screen = open(HomeScreen.open(), "Abuela");
        StandIns.await(() -> "Abuela".equals(text(screen, R.id.tv_alias))
                && screen.findViewById(R.id.progressLoadingData).getVisibility() == View.GONE);
        assertEquals("", text(screen, R.id.tv_address));
    }

    @Test
    public void aDeviceInsideAGeofenceShowsTheGeofenceName() throws Exception {
        // The phone's own device, marked "(tú)", sits inside a geofence, so the geofence name
        // takes the address line. Its wifi row is present too.
        View screen = open(HomeScreen.open(), "Mi movil (tú)");
        StandIns.await(() -> "Casa".equals(text(screen, R.id.tv_address)));
        assertNotNull(screen.findViewById(R.id.tv_wifi_info));
        assertEquals("HogarWifi", text(screen, R.id.tv_wifi_info));
    }
}
