/*
 * Robolectric tests of the home screen's assistant. Home shows the offer panel. "Start" swaps it
 * for three scenario steps with their titles and icons, and "later" hides the whole assistant
 * view. A completed wizard reported by the hub's wizard endpoint is not offered.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.testing.HomeScreen;
import com.lanvato.apps.hogar.testing.Lists;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The assistant on home: offered while the hub's wizard is enabled and unseen; "start" shows its steps, "later" hides it. */
@RunWith(RobolectricTestRunner.class)
public class AssitentViewTest {

    /**
     * A new StandIns per test instance; its backend serves the wizard state the tests seed.
     */
    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void homeOffersTheAssistantAndStartShowsTheWizardSteps() throws Exception {
        MainActivity main = HomeScreen.open();
        // The offer panel appears only after home has loaded, so the test waits for it.
        StandIns.await(() -> main.findViewById(R.id.pantallaPresentacion).isShown());
        // "Start" hides the offer panel and shows the steps list at once; nothing waits between
        // the click and the checks.
        main.findViewById(R.id.buttonStart).performClick();

        RecyclerView steps = main.findViewById(R.id.listScenarios);
        assertTrue(steps.isShown());
        assertFalse(main.findViewById(R.id.pantallaPresentacion).isShown());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < Lists.count(steps); i++) {
            titles.add(((TextView) Lists.row(steps, i).findViewById(R.id.labelScenario)).getText().toString());
        }
        // Three steps in this order, with their titles as shown in the app's language.
        assertEquals("[Protege tu casa, Ahorra energia, Cuida de los tuyos]", titles.toString());
        // Only the first row's icon is checked for a drawable.
        assertNotNull(((ImageView) Lists.row(steps, 0).findViewById(R.id.iconScenario)).getDrawable());
    }

    @Test
    public void laterHidesTheOffer() throws Exception {
        MainActivity main = HomeScreen.open();
        StandIns.await(() -> main.findViewById(R.id.pantallaPresentacion).isShown());
        main.findViewById(R.id.buttonStartLater).performClick();
        // "Later" hides the assistant at once; it is checked without waiting.
        assertEquals(View.GONE, main.findViewById(R.id.assistentView).getVisibility());
    }

    @Test
    public void aWizardTheHubHasCompletedIsNotOffered() throws Exception {
        // Seeds the hub's wizard state as completed before home opens.
        standIns.backend().state().getAsJsonObject("wizard").addProperty("wizardCompleted", true);
        MainActivity main = HomeScreen.open();
        // Waits for the wizard request first, so the hidden check below follows the hub's answer.
        StandIns.await(() -> standIns.backend().requests().stream().anyMatch(r -> r.contains("/hubs/wizard")));
        StandIns.await(() -> main.findViewById(R.id.assistentView).getVisibility() == View.GONE);
    }
}
