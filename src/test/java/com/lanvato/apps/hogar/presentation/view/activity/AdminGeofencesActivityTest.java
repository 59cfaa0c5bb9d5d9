/*
 * Robolectric tests of the admin's places screen, reached from the main drawer's "places" entry.
 * They cover deleting a place, creating one from a simulated network location fix or a place
 * search, updating a tapped place, and a failed devices read. `openList` must run first in each
 * test because it sets `activity`, which `shown`, `root` and `text` read. `withText` and `rowOf`
 * find views by visible text and climb to their list row. Each change is awaited, then checked
 * against what the StandIns backend received or shows.
 */
package com.lanvato.apps.hogar.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.AdjustGeofenceFragment;
import com.lanvato.apps.hogar.presentation.view.FinalizeGeofenceFragment;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.view.ListGeofencesFragment;
import com.lanvato.apps.hogar.testing.Drawer;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The admin's places (geofences), as the main screen's drawer entry "places" opens them: the list, delete, a new place
 * from the current location or a place search through adjust (radius, overlap warning) and finalize (type, devices,
 * name), and an update.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminGeofencesActivityTest {

    /**
     * A new StandIns per test instance. Its backend holds the places and devices and records each
     * request and body.
     */
    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * The Robolectric application, used for permissions, the location service and string
     * resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openList; stays null until then.
     */
    private AdminGeofencesActivity activity;

    @Before
    public void locationAllowed() {
        // Grants fine location to the application before each test, ahead of any screen the tests
        // open.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void deleteRemovesThePlace() throws Exception {
        openList();

        // The delete button sits in the row that holds the "Trabajo" text, found by climbing from
        // that text to its list row.
        rowOf(withText(root(), "Trabajo")).findViewById(R.id.bt_geofence_delete).performClick();

        StandIns.await(() -> !Screen.texts(activity).contains("Trabajo"));
        assertTrue(Screen.texts(activity).contains("Casa"));
        // The delete body carries the place id as the string "2" under query.locationId.
        assertEquals("2", standIns.backend().lastReceived("location/delete").getAsJsonObject()
                .getAsJsonObject("query").get("locationId").getAsString());
    }

    @Test
    public void newPlaceFromCurrentLocationWarnsOfOverlapsAndIsCreated() throws Exception {
        openList();
        root().findViewById(R.id.bt_new_geofence).performClick();
        StandIns.await(() -> root().findViewById(R.id.bt_current_location) != null);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Turns on the network provider, so the fix simulated below can reach the app.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // No GPS fix yet: one network fix, 400 m north of "Casa" (r 150 m).
        root().findViewById(R.id.bt_current_location).performClick();
        // The progress bar shows while no fix has arrived yet.
        assertEquals(View.VISIBLE, root().findViewById(R.id.pb_retrieving_location).getVisibility());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(43.3659);
        fix.setLongitude(-8.4115);
        shadowOf(locations).simulateLocation(fix);
        StandIns.await(() -> shown() instanceof AdjustGeofenceFragment);
        // A current-location place starts with the "my location" name and a radius of 100 m.
        assertEquals(app.getString(R.string.mi_ubicacion), text(R.id.tv_adjust_name));
        assertEquals(app.getString(R.string.geofence_radius, 100), text(R.id.tv_radius));

        // 300 m reaches "Casa": the warning names it and the step stays.
        ((SeekBar) root().findViewById(R.id.sb_radius)).setProgress(200);
        // The shown radius is the seek bar's progress plus 100, so 200 shows 300 m and 0 shows 100
        // m.
        assertEquals(app.getString(R.string.geofence_radius, 300), text(R.id.tv_radius));
        root().findViewById(R.id.bt_adjust_next).performClick();
        // Pressing next with a radius that reaches a place shows a warning dialog listing it. The
        // step does not move on, so the radius is reset to 0 (100 m) before trying again.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(" - Casa (r: 150 m.)\n", shadowOf(warning).getMessage().toString());
        warning.dismiss();
        ((SeekBar) root().findViewById(R.id.sb_radius)).setProgress(0);
        root().findViewById(R.id.bt_adjust_next).performClick();
        // Waits for the finalize step and for the "Abuela" device to be listed there.
        StandIns.await(() -> shown() instanceof FinalizeGeofenceFragment && withText(root(), "Abuela") != null);

        // Name and type are required, then the ticked device goes with the new place.
        save("");
        // Saving with an empty name is refused with the name error toast.
        assertEquals(app.getString(R.string.select_name_error), ShadowToast.getTextOfLatestToast());
        save("Gimnasio");
        // With a name but no type chosen, the type error toast shows.
        assertEquals(app.getString(R.string.select_avatar), ShadowToast.getTextOfLatestToast());
        RecyclerView types = root().findViewById(R.id.rv_geofence_types);
        // The type at adapter position 1 is sent as WORK. Tapping "Abuela" ticks that device.
        types.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ib_geofence_type).performClick();
        withText(root(), "Abuela").performClick();
        save("Gimnasio");

        StandIns.await(() -> shown() instanceof ListGeofencesFragment && Screen.texts(activity).contains("Gimnasio"));
        JsonObject body = standIns.backend().lastReceived("locations/create").getAsJsonObject();
        // The radius sent is 100 because the seek bar went back to 0. Latitude and longitude come
        // from the simulated fix.
        assertEquals("WORK", body.get("type").getAsString());
        assertEquals(100, body.get("rad").getAsInt());
        assertEquals(43.3659, body.get("lat").getAsDouble(), 1e-9);
        // The create request is a POST whose query carries the ticked device as sensorIds=91.
        assertTrue(standIns.backend().requests().stream()
                .anyMatch(r -> r.startsWith("POST ") && r.contains("locations/create") && r.contains("sensorIds=91&")));
    }

    @Test
    public void searchedPlaceOpensTheAdjustStep() throws Exception {
        // Seeds the place search with one place, its address and its coordinates.
        Places.GeoDataApi.addPlace("p1", "Colegio Eirís", "Rúa Eirís 1, A Coruña", new LatLng(43.3550, -8.3980));
        openList();
        root().findViewById(R.id.bt_new_geofence).performClick();
        StandIns.await(() -> root().findViewById(R.id.actv_search_place) != null);
        AutoCompleteTextView search = root().findViewById(R.id.actv_search_place);

        search.setText("colegio");
        // Waits until the search "colegio" has produced exactly one suggestion.
        StandIns.await(() -> search.getAdapter().getCount() == 1);
        // Calls the item listener directly for position 0, with no parent or view.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);

        StandIns.await(() -> shown() instanceof AdjustGeofenceFragment);
        // The adjust step shows the picked place's name and address.
        assertEquals("Colegio Eirís", text(R.id.tv_adjust_name));
        assertEquals("Rúa Eirís 1, A Coruña", text(R.id.tv_adjust_description));
    }

    @Test
    public void tappedPlaceIsUpdated() throws Exception {
        openList();
        // Tapping a listed place opens the adjust step with that place's stored radius of 150 m.
        rowOf(withText(root(), "Casa")).performClick();
        StandIns.await(() -> shown() instanceof AdjustGeofenceFragment);
        assertEquals(app.getString(R.string.geofence_radius, 150), text(R.id.tv_radius));
        root().findViewById(R.id.bt_adjust_next).performClick();
        StandIns.await(() -> shown() instanceof FinalizeGeofenceFragment && withText(root(), "Abuela") != null);
        // The finalize step is prefilled with the place's current name.
        assertEquals("Casa", ((EditText) root().findViewById(R.id.et_geofence_name)).getText().toString());

        save("Casa de campo");

        StandIns.await(() -> shown() instanceof ListGeofencesFragment && Screen.texts(activity).contains("Casa de campo"));
        // An update is a PUT with the place id in its query, and it keeps the stored HOME type.
        assertTrue(standIns.backend().requests().stream()
                .anyMatch(r -> r.startsWith("PUT ") && r.contains("location/update") && r.contains("locationId=1")));
        assertEquals("HOME", standIns.backend().lastReceived("location/update").getAsJsonObject().get("type").getAsString());
    }

    @Test
    public void failedDevicesReadHidesTheProgress() throws Exception {
        openList();
        rowOf(withText(root(), "Casa")).performClick();
        StandIns.await(() -> shown() instanceof AdjustGeofenceFragment);
        // Only the next devices request fails; it is the one the next button triggers.
        standIns.backend().answerNext("devices", 500);

        root().findViewById(R.id.bt_adjust_next).performClick();

        // Once the error toast shows, the progress dialog must already be closed.
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the app as a stored admin and taps the drawer's "places" entry: the list of places shows. */
    private void openList() throws Exception {
        // Starts the main screen as a stored admin and waits for the drawer entry before tapping
        // it.
        MainScreen.start();
        MainActivity main = HomeScreen.current();
        StandIns.await(() -> Drawer.entry(main, main.getString(R.string.places)) != null);
        Drawer.entry(main, main.getString(R.string.places)).performClick();
        // The activity that the drawer tap started.
        activity = (AdminGeofencesActivity) Screen.next(main);
        // Waits for a seeded place to show, so the list has loaded before any test acts on it.
        StandIns.await(() -> Screen.texts(activity).contains("Trabajo"));
    }

    /**
     * The fragment currently in the geofences container, that is, which step is showing.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.geofences_container);
    }

    /**
     * The window's decor view, so searches cover every fragment and view in the activity.
     */
    private View root() {
        return activity.getWindow().getDecorView();
    }

    private String text(int id) {
        return ((TextView) root().findViewById(id)).getText().toString();
    }

    /**
     * Types the name, replacing any prefill, then presses save.
     */
    private void save(String name) {
        ((EditText) root().findViewById(R.id.et_geofence_name)).setText(name);
        root().findViewById(R.id.bt_save_geofence).performClick();
    }

    /** The shown TextView whose text is {@code text}, or null. */
    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (the RecyclerView's child) holding the view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
