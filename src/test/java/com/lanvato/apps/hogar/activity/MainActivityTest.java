/*
 * Robolectric tests that drive MainActivity against the StandIns backend. Each test opens the
 * screen through MainScreen, either with start or, for the sign-in path, with reset, a stored
 * session and signedInOpen or signedInLaunch. It then taps views or drawer rows and waits with
 * StandIns.await until a view, or the backend's request log and state, shows the effect. count
 * compares request totals before and after a tap. The helpers find rows by their shown text:
 * drawerEntry for the drawer list, menuRow for popup menus and pickHub for the hub dialog.
 */
package com.lanvato.apps.hogar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.data.datasources.disk.DiskCache;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.ConfigurationFragment;
import com.lanvato.apps.hogar.presentation.view.EditModesFragment;
import com.lanvato.apps.hogar.presentation.view.HomeFragment;
import com.lanvato.apps.hogar.presentation.view.RecordsFragment;
import com.lanvato.apps.hogar.presentation.view.RulesFragment;
import com.lanvato.apps.hogar.presentation.view.activity.AdminGeofencesActivity;
import com.lanvato.apps.hogar.testing.MainScreen;
import com.lanvato.apps.hogar.testing.Screen;
import com.lanvato.apps.hogar.testing.SignInApp;
import com.lanvato.apps.hogar.testing.StandIns;
import com.lanvato.apps.hogar.utils.Utils;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void startLogsInRegistersStartsTheSensorsAndShowsHome() throws Exception {
        MainScreen.reset();
        StandIns.session(RuntimeEnvironment.getApplication(), true);
        // Sensor-data sharing is switched on in the stored configuration before the screen opens.
        // The test then expects a service start with START_FOREGROUND_ACTION.
        ConfigurationManager config = ConfigurationManager.sharedInstance(RuntimeEnvironment.getApplication());
        TresOllosConfigurationData sharing = config.getConfigurationData();
        sharing.setSharingSensorData(true);
        config.setConfigurationData(sharing);
        MainActivity main = MainScreen.signedInOpen().get();

        // Reads the first JSON body the backend received on devices and checks the alias sent with
        // the registration.
        assertEquals("Mi movil", standIns.backend().received("devices").get(0).getAsJsonObject().get("alias").getAsString());
        // Peeking does not consume the start, so getNextStartedService can still take it on the
        // next line.
        StandIns.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IoTForegroundService.START_FOREGROUND_ACTION, service.getAction());
        RecyclerView home = main.findViewById(R.id.listItems);
        // More than 10 rows means the list holds at least the cameras, the devices and the 11
        // sensors.
        StandIns.await(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 10); // cameras, devices and the 11 sensors
    }

    @Test
    public void deviceCreationFailureShowsTheOverlayAndATapRetries() throws Exception {
        MainScreen.reset();
        StandIns.session(RuntimeEnvironment.getApplication(), true);
        // Only the next devices request answers 500: the first creation fails and the one after
        // the tap succeeds. The final count of two devices?forceLite requests shows there was
        // exactly one retry.
        standIns.backend().answerNext("devices", 500);
        MainActivity main = MainScreen.signedInLaunch().get();
        TextView title = main.findViewById(R.id.titleNoData);
        // The overlay title only shows once the failed request has come back, so it is polled.
        StandIns.await(() -> title.isShown());
        assertEquals(main.getString(R.string.create_device_error), title.getText().toString());

        main.findViewById(R.id.layoutNoData).performClick();
        StandIns.await(() -> MainScreen.home(main) != null);
        assertEquals(2, standIns.backend().requests().stream().filter(r -> r.contains("devices?forceLite")).count());
    }

    @Test
    public void drawerEntriesOpenTheirPages() throws Exception {
        MainActivity main = MainScreen.start().get();

        assertEquals(RecordsFragment.class, openFromDrawer(main, R.string.records));
        assertEquals(HomeFragment.class, openFromDrawer(main, R.string.home));
        assertEquals(RulesFragment.class, openFromDrawer(main, R.string.reglas));
        assertEquals(EditModesFragment.class, openFromDrawer(main, R.string.modes));
        // An entry labelled with a literal rather than a resource string also opens the home page.
        assertEquals(HomeFragment.class, openFromDrawer(main, "Tranquilidad"));
        assertEquals(ConfigurationFragment.class, openFromDrawer(main, R.string.configuration));

        drawerEntry(main, main.getString(R.string.foro)).performClick();
        Intent forum = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        // The forum link must carry the app's locale, here es.
        assertTrue(forum.getDataString().contains("locale=es"));

        drawerEntry(main, main.getString(R.string.places)).performClick();
        assertEquals(AdminGeofencesActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        drawerEntry(main, main.getString(R.string.about)).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        // The about dialog's text is Versión followed by Utils.getVersionApp.
        assertEquals("Versión " + Utils.getVersionApp(main), ((TextView) about.findViewById(R.id.textViewContent)).getText().toString());
    }

    @Test
    public void hubPickerSelectsAnotherServiceAndIgnoresTheCurrentOne() throws Exception {
        // Adds a second service, Oficina, with customer kind ENTERPRISE and hub 1001, to the
        // backend state before the screen opens, so the hub picker has a row 1 to pick.
        JsonObject office = new JsonObject();
        office.addProperty("id", "7002");
        office.addProperty("alias", "Oficina");
        office.addProperty("customerKind", "ENTERPRISE");
        JsonArray hubs = new JsonArray();
        hubs.add("1001");
        office.add("hubIds", hubs);
        standIns.backend().state().getAsJsonArray("services").add(office);
        ActivityController<MainActivity> main = MainScreen.start();
        // Baseline of services/groups requests: picking row 0, the current hub, must add none and
        // leave the title at casa.
        long groups = count("services/groups");

        pickHub(main.get(), 0);
        assertEquals(groups, count("services/groups"));
        assertEquals("casa", ((TextView) main.get().findViewById(R.id.hub_title)).getText().toString());

        pickHub(main.get(), 1);
        // The hub title shows the alias in lower case, Oficina becoming oficina, and the mode
        // label switches to the enterprise text.
        StandIns.await(() -> "oficina".equals(((TextView) main.get().findViewById(R.id.hub_title)).getText().toString()));
        assertEquals(main.get().getString(R.string.in_enterprise),
                ((TextView) main.get().findViewById(R.id.text_control_mode_in)).getText().toString());
    }

    @Test
    public void languageSwitchesBetweenSpanishAndGalician() throws Exception {
        MainActivity main = MainScreen.start().get();

        // The first choice switches from Spanish to Galician. Cameras are fetched again with
        // locale=gl, DiskCache stores gl and the drawer relabels, for example Reglas becoming
        // Regras.
        chooseLanguageItem(main);
        StandIns.await(() -> count("hubs/cameras?hubId=1001&locale=gl") > 0);
        assertEquals("gl", DiskCache.getLocale(main));
        StandIns.await(() -> drawerEntry(main, "Regras") != null);
        assertEquals(RulesFragment.class, openFromDrawer(main, "Regras"));
        assertEquals("Regras", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());

        // Choosing the item again returns to es. The wait checks that the close-session entry
        // reads Cerrar sesión, not Pechar sesión, before the drawer is used.
        chooseLanguageItem(main);
        assertEquals("es", DiskCache.getLocale(main));
        StandIns.await(() -> drawerEntry(main, "Pechar sesión") == null && drawerEntry(main, "Cerrar sesión") != null);
        assertEquals(RulesFragment.class, openFromDrawer(main, "Reglas"));
        assertEquals("Reglas", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void fabRefreshesHomeAndAFailedRefreshShowsTheErrorOverlay() throws Exception {
        MainActivity main = MainScreen.start().get();
        // Counts are taken before the tap, so the wait below needs both lists fetched once more.
        long cameras = count("hubs/cameras");
        long scenarios = count("hubs/scenarios");
        main.findViewById(R.id.fab).performClick();
        StandIns.await(() -> count("hubs/cameras") > cameras && count("hubs/scenarios") > scenarios);

        // (a failed camera list is hidden again by the scenario list arriving after it: fail the latter)
        standIns.backend().answerNext("hubs/scenarios", 500);
        main.findViewById(R.id.fab).performClick();
        View overlay = main.findViewById(R.id.layoutNoData);
        // Polls until the failed scenarios answer has shown the overlay with the connection error
        // text.
        StandIns.await(overlay::isShown);
        assertEquals(main.getString(R.string.conexion_error),
                ((TextView) main.findViewById(R.id.titleNoData)).getText().toString());
    }

    @Test
    public void modeRowsSetTheHubModeAndAFailureShowsOut() throws Exception {
        MainActivity main = MainScreen.start().get();
        TextView glyph = main.findViewById(R.id.toolbar_mode);

        // The night row must change both the toolbar glyph, to fa_moon_o, and the backend's stored
        // mode, to NIGHT.
        main.findViewById(R.id.drawer_control_mode_night).performClick();
        StandIns.await(() -> glyph.getText().toString().equals(main.getString(R.string.fa_moon_o)));
        assertEquals("NIGHT", standIns.backend().state().getAsJsonObject("mode").get("mode").getAsString());

        // Only the next hubs/mode request fails; after the in row is tapped, the wait expects the
        // fa_picture_o glyph on the toolbar.
        standIns.backend().answerNext("hubs/mode", 500);
        main.findViewById(R.id.drawer_control_mode_in).performClick();
        StandIns.await(() -> glyph.getText().toString().equals(main.getString(R.string.fa_picture_o)));
    }

    @Test
    public void autoSwitchTurnsTheScheduleOnAndTheGlyphFollowsIt() throws Exception {
        // Sets every slot of every day in the backend schedule to NIGHT before the screen opens.
        // Once automatic mode is on, the expected glyph is the moon whatever the current time.
        for (JsonElement day : standIns.backend().state().getAsJsonArray("schedule")) {
            for (JsonElement slot : day.getAsJsonArray()) {
                slot.getAsJsonObject().addProperty("mode", "NIGHT");
            }
        }
        MainActivity main = MainScreen.start().get();
        TextView glyph = main.findViewById(R.id.toolbar_mode);
        // Before the switch, the toolbar shows fa_home.
        StandIns.await(() -> glyph.getText().toString().equals(main.getString(R.string.fa_home)));

        main.findViewById(R.id.switchMode).performClick();
        // Both the glyph and the backend's autoMode.enabled flag must have changed before the wait
        // ends.
        StandIns.await(() -> glyph.getText().toString().equals(main.getString(R.string.fa_moon_o))
                && standIns.backend().state().getAsJsonObject("autoMode").get("enabled").getAsBoolean());
    }

    @Test
    public void closeSessionLogsOutAndReturnsToTheStart() throws Exception {
        MainActivity main = MainScreen.start().get();

        // Closing the session asks for confirmation; the OK button of the latest dialog confirms
        // it.
        drawerEntry(main, main.getString(R.string.cerrar_sesion)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOK).performClick();
        StandIns.await(() -> shadowOf(main).peekNextStartedActivity() != null);

        // Logging out leaves one logout request, a start of StartupActivity, no stored
        // configuration and no account of the sign-in app's type.
        assertEquals(1, count("devices/logout"));
        assertEquals(StartupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(ConfigurationManager.sharedInstance(main).getConfigurationData());
        assertEquals(0, AccountManager.get(main).getAccountsByType(SignInApp.ACCOUNT_TYPE).length);
    }

    @Test
    public void anExpiredSessionAsksToSignInAgain() throws Exception {
        MainActivity main = MainScreen.start().get();

        // A 403 broadcast with ERROR_403_MUST_INFORM set must bring up the session_expired dialog.
        // Confirming it ends like closing the session, without a logout request being checked.
        main.sendBroadcast(new Intent(SdkConstants.ERROR_403_INTENT).putExtra(SdkConstants.ERROR_403_MUST_INFORM, true));
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && main.getString(R.string.session_expired).equals(
                        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewContent)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOK).performClick();
        StandIns.await(() -> shadowOf(main).peekNextStartedActivity() != null);

        assertEquals(StartupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(ConfigurationManager.sharedInstance(main).getConfigurationData());
        assertEquals(0, AccountManager.get(main).getAccountsByType(SignInApp.ACCOUNT_TYPE).length);
    }

    @Test
    @Config(shadows = SignInAppOffline.class)
    public void aFailedSignInClosesTheAppWithoutStoringAUser() throws Exception {
        MainScreen.reset();
        StandIns.session(RuntimeEnvironment.getApplication(), true);
        MainActivity main = MainScreen.signedInLaunch().get();

        String title = main.getString(R.string.diferent_version);
        StandIns.await(() -> Screen.dialogSaying(title) != null);
        Screen.dialogSaying(title).findViewById(R.id.buttonOK).performClick();
        StandIns.await(() -> true);

        assertTrue(main.isFinishing());
        assertNull(MainScreen.home(main));
        // Neither the user nor the user NIF key may be stored after the failed sign-in.
        assertFalse(DiskCache.getPref(main).contains("user_v2"));
        assertFalse(DiskCache.getPref(main).contains("user_nif_v2"));
    }

    /** The sign-in app while it cannot reach its server: its token request ends in an IOException. */
    @Implements(AccountManager.class)
    public static class SignInAppOffline extends SignInApp {
        /**
         * Overrides only getAuthTokenByFeatures; the rest of the account manager behaves as in
         * SignInApp.
         */
        @Implementation
        @Override
        protected AccountManagerFuture<Bundle> getAuthTokenByFeatures(String accountType, String authTokenType,
                String[] features, Activity activity, Bundle addAccountOptions, Bundle getAuthTokenOptions,
                AccountManagerCallback<Bundle> callback, Handler handler) {
            // An already-done future whose getResult throws, so any reader gets the IOException at
            // once; cancel never succeeds, and the callback and handler are not used.
            return new AccountManagerFuture<Bundle>() {
                public boolean cancel(boolean interrupt) { return false; }
                public boolean isCancelled() { return false; }
                public boolean isDone() { return true; }
                public Bundle getResult() throws IOException { throw new IOException("network error"); }
                public Bundle getResult(long timeout, TimeUnit unit) throws IOException { return getResult(); }
            };
        }
    }

    /**
     * Matches by substring. For example, hubs/cameras also matches
     * hubs/cameras?hubId=1001&locale=gl.
     */
    private long count(String request) {
        return standIns.backend().requests().stream().filter(r -> r.contains(request)).count();
    }

    /** Taps the hub button and picks row {@code position} of the hub list. */
    private static void pickHub(MainActivity main, int position) {
        // The dialog appears asynchronously, so the first wait checks for a showing
        // MaterialDialog. The second wait is for the row at position to be laid out.
        main.findViewById(R.id.action_services).performClick();
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView rows = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        StandIns.await(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        StandIns.await(() -> true);
    }

    /** Taps the settings button and the language item of its menu. */
    private static void chooseLanguageItem(MainActivity main) {
        main.findViewById(R.id.action_settings).performClick();
        String label = main.getString(R.string.action_language);
        StandIns.await(() -> menuRow(label) != null);
        // The matched row's parent is the popup's ListView. performItemClick with the row's index
        // and item id runs the menu's item listener as a tap would.
        ListView menu = (ListView) menuRow(label).getParent();
        int position = menu.indexOfChild(menuRow(label));
        menu.performItemClick(menuRow(label), position, menu.getItemIdAtPosition(position));
        StandIns.await(() -> true);
    }

    /** The row of a shown popup menu holding {@code label}, or null. */
    private static View menuRow(String label) {
        // Popup menus live in their own windows, outside the activity's view tree, so every root
        // registered with WindowManagerGlobal is searched.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View row = find(windows.getRootView(name), label);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /**
     * True when the view, or any descendant TextView, shows exactly label; a view that is neither
     * a TextView nor a ViewGroup matches nothing.
     */
    private static boolean hasText(View view, String label) {
        if (view instanceof TextView) {
            return label.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns only a direct child of a ListView that contains label, so the result is a whole menu
     * row whose parent is the list, as chooseLanguageItem needs. Other views are only searched
     * into.
     */
    private static View find(View view, String label) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (view instanceof ListView && hasText(child, label)) {
                    return child;
                }
                View found = find(child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Class<?> openFromDrawer(MainActivity main, int label) {
        return openFromDrawer(main, main.getString(label));
    }

    private static Class<?> openFromDrawer(MainActivity main, String label) {
        drawerEntry(main, label).performClick();
        // Waits until executePendingTransactions reports nothing left, so the fragment change from
        // the tap is committed before the shown page is read.
        StandIns.await(() -> !main.getSupportFragmentManager().executePendingTransactions());
        return MainScreen.shown(main).getClass();
    }

    /** The drawer row showing {@code label}, scrolled into view, or null. */
    static View drawerEntry(MainActivity main, String label) {
        // RecyclerView only binds rows near the visible area, so each position is scrolled to,
        // measured and laid out in a 400 by 4000 frame before its view holder is looked up.
        // Returns null when the adapter is unset or no row matches, which lets await poll for a
        // relabelled entry.
        RecyclerView list = main.findViewById(R.id.drawer_scenary_recyclerview);
        if (list.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(0, 0);
            list.layout(0, 0, 400, 4000);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && label.equals(((TextView) row.itemView.findViewById(R.id.drawer_item_text)).getText().toString())) {
                return row.itemView;
            }
        }
        return null;
    }
}
