/*
 * Tests the alias step of onboarding, reached through Onboarding.aliasScreen, against the StandIns
 * backend. Tests edit the backend's state JSON before the screen opens, and read its request log
 * afterwards. With one place, Continue registers the device, accepts the EULA, stores service and
 * user in ConfigurationManager and the MQTT credentials in preferences, then starts MainActivity.
 * Other tests cover choosing among several places, having none, refusing an empty alias or a
 * missing avatar, and the terms screen.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.activity.StartupActivity;
import com.lanvato.apps.hogar.testing.Onboarding;
import com.lanvato.apps.hogar.testing.StandIns;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AliasFragmentTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private final Context context = RuntimeEnvironment.getApplication();

    private TresOllosConfigurationData stored() {
        // Read afresh on each call, so it sees whatever the flow stored.
        return ConfigurationManager.sharedInstance(context).getConfigurationData();
    }

    private JsonArray services() {
        // The live array in backend state: changes made before the screen opens change the places
        // the screen receives.
        return standIns.backend().state().getAsJsonArray("services");
    }

    private boolean posted(String path) {
        // Log entries start with the method, so this matches POSTs whose line contains the path
        // anywhere; "/devices" therefore also matches "/devices?forceLite=true".
        return standIns.backend().requests().stream().anyMatch(r -> r.startsWith("POST ") && r.contains(path));
    }

    private static void pickAvatarAndContinue(StartupActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.ll_alias_avatars)).getChildAt(1).performClick();
        // Continue only proceeds once an avatar is picked, as
        // anEmptyAliasAndAMissingAvatarAreRefused shows, hence the click on the second avatar
        // first.
        Onboarding.click(activity, R.id.bt_alias_continue);
    }

    @Test
    public void registersThisPhoneOnTheOnePlaceAndOpensTheMainScreen() throws Exception {
        StartupActivity activity = Onboarding.aliasScreen();
        EditText alias = activity.findViewById(R.id.et_alias);
        // Exactly one services/groups request means the place lookup is done before the alias is
        // read.
        StandIns.await(() -> standIns.backend().received("services/groups").size() == 1);
        assertEquals("Mi movil", alias.getText().toString());

        pickAvatarAndContinue(activity);

        StandIns.await(activity::isFinishing);
        // The flow ends by finishing this activity; the next started activity shows where it went.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(posted("/devices?forceLite=true"));
        // The alias sent in the device body is the default the field showed.
        assertEquals("Mi movil", standIns.backend().lastReceived("devices").getAsJsonObject().get("alias").getAsString());
        assertEquals(1, standIns.backend().received("eula/accept").size());
        // 7001 is the only seeded place, so it is chosen without asking.
        assertEquals("7001", stored().getServiceId());
        assertTrue(stored().getCurrentUser().isAdmin());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // These are the preferences MqttClientTest writes by hand in its setup.
        assertTrue(preferences.getBoolean("enableMqtt", false));
        assertEquals("mqtt-1001", preferences.getString("user_mqtt", null));
        assertEquals("mqtt-secret-1001", preferences.getString("password_mqtt", null));
    }

    @Test
    public void severalPlacesAreOfferedToChooseFrom() throws Exception {
        // A second place, 7002 "Playa" on the same hub 1001, makes the screen offer a list dialog
        // instead of choosing by itself.
        services().add(JsonParser.parseString("{\"id\": \"7002\", \"alias\": \"Playa\", \"customerKind\": \"RESIDENTIAL\","
                + " \"serviceGroupId\": \"g1\", \"hubIds\": [\"1001\"]}"));
        StartupActivity activity = Onboarding.aliasScreen();

        // The dialog can exist before its list view, so both are awaited.
        StandIns.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog places = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the added place, listed after the seeded one.
        assertEquals("Playa", places.getListView().getAdapter().getItem(1).toString());
        shadowOf(places).clickOnItem(1);
        assertEquals("Playa", ((TextView) activity.findViewById(R.id.tv_alias_service)).getText().toString());
        pickAvatarAndContinue(activity);

        StandIns.await(activity::isFinishing);
        assertEquals("7002", stored().getServiceId());
    }

    @Test
    public void withoutPlacesTheUserIsTold() throws Exception {
        // Removing the only seeded place leaves the lookup empty.
        services().remove(0);
        StartupActivity activity = Onboarding.aliasScreen();

        StandIns.await(() -> "No se encontraron servicios".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyAliasAndAMissingAvatarAreRefused() throws Exception {
        StartupActivity activity = Onboarding.aliasScreen();
        EditText alias = activity.findViewById(R.id.et_alias);
        // Waiting for the default alias keeps it from overwriting the text set below.
        StandIns.await(() -> alias.length() > 0);

        // A single space is refused as an empty alias, so blank text counts as none.
        alias.setText(" ");
        Onboarding.click(activity, R.id.bt_alias_continue);
        assertEquals(activity.getString(R.string.error_no_alias), ShadowToast.getTextOfLatestToast());

        alias.setText("Salon");
        Onboarding.click(activity, R.id.bt_alias_continue);
        assertEquals(activity.getString(R.string.error_no_avatar), ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the backend.
        assertFalse(posted("/devices"));
    }

    @Test
    public void theTermsLinkOpensTheTermsOverTheAliasScreenAndAcceptingReturns() throws Exception {
        StartupActivity activity = Onboarding.aliasScreen();

        Onboarding.click(activity, R.id.tv_alias_terms);
        assertTrue(Onboarding.shown(activity) instanceof TermsAndConditionsFragment);
        // The terms text fills in after the fragment is shown, so it is awaited before accepting.
        StandIns.await(() -> ((TextView) activity.findViewById(R.id.tv_terms_text)).length() > 0);
        Onboarding.click(activity, R.id.bt_terms_accept);

        StandIns.await(() -> Onboarding.shown(activity) instanceof AliasFragment);
        // Accepting is stored as EULA accepted in the configuration.
        assertTrue(stored().isAcceptedEula());
    }
}
