/*
 * Robolectric tests that open the messages screen through the drawer of a started MainActivity and
 * wait for an event's text to appear in it. The second test makes the first events request fail
 * with 500 to check the no-data overlay and its retry.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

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
public class MessagesFragmentTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void theDrawerOpensTheHubsMessages() throws Exception {
        MainActivity main = MainScreen.start().get();
        // Drawer.open returns the fragment it shows, so comparing its class proves the messages
        // entry opens MessagesFragment.
        assertEquals(MessagesFragment.class, Drawer.open(main, main.getString(R.string.messages)).getClass());

        StandIns.await(() -> Screen.texts(main).contains("se ha abierto puerta entrada"));
    }

    @Test
    public void aFailedListShowsTheConnectionErrorOverlayAndATapLoadsItAgain() throws Exception {
        MainActivity main = MainScreen.start().get();
        // Set after start but before the drawer opens, so the failure falls on the events request
        // made for the messages screen.
        standIns.backend().answerNext("events", 500);
        Drawer.open(main, main.getString(R.string.messages));

        TextView title = main.findViewById(R.id.titleNoData);
        StandIns.await(title::isShown);
        assertEquals(main.getString(R.string.conexion_error), title.getText().toString());

        // Tapping the overlay loads again; this request gets a normal answer, the list shows the
        // event and the overlay hides.
        main.findViewById(R.id.layoutNoData).performClick();
        StandIns.await(() -> Screen.texts(main).contains("se ha abierto puerta entrada"));
        assertFalse(title.isShown());
    }
}
