/*
 * Tests slave onboarding. From the start screen the slave button leads to an activation code, then
 * to AliasSlaveFragment for an alias and an avatar. With a good code, Continue creates a device
 * under user/ABC123/devices and starts SlaveActivity, storing a non-admin user and a session token
 * beginning "slave-". A refused code shows the create_device_error toast and stores no user. The
 * backend of the StandIns rule answers the requests and records what it received.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.SlaveActivity;
import com.lanvato.apps.hogar.activity.StartupActivity;
import com.lanvato.apps.hogar.testing.Onboarding;
import com.lanvato.apps.hogar.testing.StandIns;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AliasSlaveFragmentTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private TresOllosConfigurationData stored() {
        return ConfigurationManager.sharedInstance(RuntimeEnvironment.getApplication()).getConfigurationData();
    }

    /** From the start screen: the activation code typed and entered, the slave alias screen shown. */
    private static StartupActivity aliasSlaveScreen(String code) throws Exception {
        // The instanceof assertion fails here if the code did not lead to the alias screen, before
        // any test step runs.
        StartupActivity activity = Onboarding.startScreen();
        Onboarding.click(activity, R.id.bt_startup_slave);
        ((EditText) activity.findViewById(R.id.et_activation_code)).setText(code);
        Onboarding.click(activity, R.id.bt_entrar_slave);
        assertTrue(Onboarding.shown(activity) instanceof AliasSlaveFragment);
        return activity;
    }

    private static void enter(StartupActivity activity, String alias, boolean avatar) {
        ((EditText) activity.findViewById(R.id.et_alias_slave)).setText(alias);
        // The first avatar is clicked only when asked, so tests can leave the avatar missing.
        if (avatar) {
            ((ViewGroup) activity.findViewById(R.id.ll_alias_slave_avatars)).getChildAt(0).performClick();
        }
        Onboarding.click(activity, R.id.bt_alias_slave_continue);
    }

    @Test
    public void aGoodCodeCreatesTheSlaveDeviceAndOpensTheSlaveScreen() throws Exception {
        // Typed in lower case, yet the request below goes to user/ABC123/devices, so the code is
        // upper-cased before use.
        StartupActivity activity = aliasSlaveScreen("abc123");

        enter(activity, "Abuelo", true);

        StandIns.await(activity::isFinishing);
        assertEquals(SlaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Abuelo", standIns.backend().lastReceived("user/ABC123/devices").getAsJsonObject().get("alias").getAsString());
        assertFalse(stored().getCurrentUser().isAdmin());
        // The slave is stored as a non-admin user with a session token starting "slave-".
        assertTrue(stored().getSessionToken().startsWith("slave-"));
    }

    @Test
    public void anEmptyAliasAndAMissingAvatarAreRefused() throws Exception {
        StartupActivity activity = aliasSlaveScreen("ABC123");

        enter(activity, " ", false);
        assertEquals(activity.getString(R.string.error_no_alias), ShadowToast.getTextOfLatestToast());
        enter(activity, "Abuelo", false);
        assertEquals(activity.getString(R.string.error_no_avatar), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the device creation endpoint.
        assertTrue(standIns.backend().received("user/ABC123/devices").isEmpty());
    }

    @Test
    public void aRefusedCodeIsReportedAndLeavesNoStoredSlave() throws Exception {
        // ZZZ999 is the code the backend refuses.
        StartupActivity activity = aliasSlaveScreen("ZZZ999");

        enter(activity, "Abuelo", true);

        // Only the start of the toast is fixed by create_device_error; the rest may vary.
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.create_device_error)));
        assertFalse(activity.isFinishing());
        assertNull(stored().getCurrentUser());
        // A fresh StartupActivity that starts nothing shows that no slave session survived to skip
        // onboarding.
        StartupActivity again = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
