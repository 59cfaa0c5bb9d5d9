/*
 * Opens the configuration screen from the drawer and waits for the address book and an active
 * support session, shown as a checked switch. Clicking the switch must end the session, which the
 * backend shows by setting the supportSession's validUntil to 0.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.SwitchCompat;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.testing.Drawer;
import com.lanvato.apps.hogar.testing.MainScreen;
import com.lanvato.apps.hogar.testing.Screen;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationFragmentTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void showsTheAddressBookAndSupportSessionAndTheSupportToggleEndsTheSession() throws Exception {
        MainActivity main = MainScreen.start().get();
        assertEquals(ConfigurationFragment.class, Drawer.open(main, main.getString(R.string.configuration)).getClass());

        StandIns.await(() -> Screen.texts(main).contains("admin@example.test") && Screen.texts(main).contains("+34600000000"));
        SwitchCompat support = main.findViewById(R.id.sw_configuration_support);
        // The switch becomes checked only once the active session has loaded.
        StandIns.await(support::isChecked);

        support.performClick();
        // Ending the session is read from backend state, not from the switch.
        StandIns.await(() -> standIns.backend().state().getAsJsonObject("supportSession").get("validUntil").getAsLong() == 0);
    }
}
