/*
 * Tests the admin password login on the start screen. login() opens the form, fills et_user and
 * et_password and presses enter; the tests then check the request sent to wscli/sso/login, the
 * saved session token and the toasts for bad credentials or bad input. Input refused by the form's
 * own checks shows a toast and sends nothing to the backend.
 */
package com.lanvato.apps.hogar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.StartupActivity;
import com.lanvato.apps.hogar.presentation.view.AliasFragment;
import com.lanvato.apps.hogar.testing.Onboarding;
import com.lanvato.apps.hogar.testing.StandIns;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupAdminFragmentTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private static StartupActivity login(String user, String password) throws Exception {
        StartupActivity activity = Onboarding.startScreen();
        Onboarding.click(activity, R.id.bt_startup_admin_password);
        ((EditText) activity.findViewById(R.id.et_user)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        Onboarding.click(activity, R.id.bt_entrar_admin);
        return activity;
    }

    @Test
    public void aNifAndPasswordLogInAndOpenTheAliasScreen() throws Exception {
        StartupActivity activity = login(Onboarding.NIF, "admin");

        // A valid NIF and password post "usuario" and "password" to wscli/sso/login and leave a
        // session token beginning "tok-".
        StandIns.await(() -> Onboarding.shown(activity) instanceof AliasFragment);
        JsonObject sent = standIns.backend().lastReceived("wscli/sso/login").getAsJsonObject();
        assertEquals(Onboarding.NIF, sent.get("usuario").getAsString());
        assertEquals("admin", sent.get("password").getAsString());
        assertTrue(ConfigurationManager.sharedInstance(RuntimeEnvironment.getApplication())
                .getConfigurationData().getSessionToken().startsWith("tok-"));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessageAndStoresNoSession() throws Exception {
        login(Onboarding.NIF, "wrong");

        // The toast shows the server's own message, and no session token is stored.
        StandIns.await(() -> "Usuario o contrasena incorrectos".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ConfigurationManager.sharedInstance(RuntimeEnvironment.getApplication()).getConfigurationData()
                .getSessionToken());
    }

    @Test
    public void aUserThatIsNoNifMobileOrEmailAndAnEmptyPasswordAreRefused() throws Exception {
        // Each refusal is checked right after login without awaiting: "admin" gets
        // incorrect_format, the mobile number with an empty password gets need_all_imputs, and
        // "12345678Y" gets incorrect_format.
        login("admin", "admin");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.incorrect_format), ShadowToast.getTextOfLatestToast());

        login("+34 612 345 678", "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.need_all_imputs), ShadowToast.getTextOfLatestToast());

        login("12345678Y", "admin");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.incorrect_format), ShadowToast.getTextOfLatestToast());
        // None of the three attempts reaches the backend.
        assertTrue(standIns.backend().received("wscli/sso/login").isEmpty());
    }
}
