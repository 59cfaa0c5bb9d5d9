/*
 * Robolectric tests of the assistant reached from the rules screen, checked through the recorded
 * request log of standIns.backend(), where answerNext makes the next call to a path fail with the
 * given status. openRules clears the static RulesFragment.filters, starts MainScreen and opens
 * rules; scenario then starts the assistant, opens a scenario by its label and returns the
 * templates list of the ScenarioFragment, which each test waits to fill. Rule switches are toggled
 * through touch, which holds the switch pressed during the click.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.testing.Drawer;
import com.lanvato.apps.hogar.testing.HomeScreen;
import com.lanvato.apps.hogar.testing.Lists;
import com.lanvato.apps.hogar.testing.MainScreen;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The assistant started from the rules screen: its scenarios (hubs/wizard), a scenario's templates with the rules made
 * from them, a rule switched, "go to template" and "leave assistant".
 */
@RunWith(RobolectricTestRunner.class)
public class ScenarioFragmentTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private MainActivity main;

    @Before
    public void openRules() throws Exception {
        // Cleared because filters is static and a selection left by another test would still apply
        // to the rules screen opened next.
        RulesFragment.filters.clear();
        MainScreen.start();
        main = HomeScreen.current();
        Drawer.open(main, main.getString(R.string.reglas));
    }

    @Test
    public void aScenarioListsItsTemplatesWithTheirRules() {
        RecyclerView templates = scenario("Protege tu casa");
        StandIns.await(() -> Lists.count(templates) == 1);
        View template = Lists.row(templates, 0);
        assertEquals("aviso de movimiento", text(template, R.id.textViewTitle));
        RecyclerView rules = template.findViewById(R.id.list_scenario_rules);
        assertEquals(1, Lists.count(rules));
        assertEquals("aviso de movimiento en el salon", text(Lists.row(rules, 0), R.id.rule_title));
        // In the scenario list a rule's edit link is hidden, while the template detail offers it.
        assertEquals(View.GONE, Lists.row(rules, 0).findViewById(R.id.goToEditRule).getVisibility());

        // The rule is on, so switching it off asks for confirmation, and OK sends disable for rule
        // 101.
        touch(Lists.row(rules, 0).findViewById(R.id.enabled_switcher));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonOK).performClick();
        StandIns.await(() -> standIns.backend().requests().stream()
                .anyMatch(r -> r.startsWith("POST ") && r.contains("/hubs/rules/disable?hubId=1001&ruleId=101")));
    }

    @Test
    public void aFailedEnableTurnsTheSwitchBack() {
        standIns.backend().answerNext("hubs/rules/enable", 500);
        RecyclerView templates = scenario("Ahorra energia");
        StandIns.await(() -> Lists.count(templates) == 1);
        RecyclerView rules = Lists.row(templates, 0).findViewById(R.id.list_scenario_rules);
        SwitchCompat switcher = Lists.row(rules, 0).findViewById(R.id.enabled_switcher);
        touch(switcher);
        // The switch turns on at once, before the answer arrives; the 500 reply then turns it back
        // off.
        assertTrue(switcher.isChecked());
        StandIns.await(() -> standIns.backend().requests().stream().anyMatch(r -> r.contains("/hubs/rules/enable?hubId=1001&ruleId=102")));
        // The switch is fetched from the row again, so the check holds whether or not the list
        // rebinds the row.
        StandIns.await(() -> !((SwitchCompat) Lists.row(rules, 0).findViewById(R.id.enabled_switcher)).isChecked());
    }

    @Test
    public void goToTemplateShowsItsRulesToEditInAssistantMode() {
        RecyclerView templates = scenario("Protege tu casa");
        StandIns.await(() -> Lists.count(templates) == 1);
        Lists.row(templates, 0).findViewById(R.id.goToTemplate).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof ScenarioDetailFragment);
        View detail = MainScreen.shown(main).getView();
        assertEquals("aviso de movimiento", text(detail, R.id.textViewTitle));
        RecyclerView rules = detail.findViewById(R.id.list_scenario_rules);
        StandIns.await(() -> Lists.count(rules) == 1);
        Lists.row(rules, 0).findViewById(R.id.goToEditRule).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof RuleDetailFragment);

        TextView cancel = MainScreen.shown(main).getView().findViewById(R.id.textDeleteRule);
        // In assistant mode the rule detail's delete text reads as cancel, and clicking it goes
        // back to the template detail without sending a DELETE.
        assertEquals(main.getString(R.string.cancelar), cancel.getText().toString());
        cancel.performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof ScenarioDetailFragment);
        assertFalse(standIns.backend().requests().stream().anyMatch(r -> r.startsWith("DELETE ")));
    }

    @Test
    public void leaveAssistantGoesHome() {
        scenario("Ahorra energia");
        MainScreen.shown(main).getView().findViewById(R.id.viewOutAssistent).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof HomeFragment);
    }

    @Test
    public void templatesTheServerFailsToGiveShowTheConnectionError() {
        // The templates request fails, so the scenario screen shows the no-data overlay titled
        // with the connection error.
        standIns.backend().answerNext("hubs/rules/templates", 500);
        scenario("Protege tu casa");
        StandIns.await(() -> main.findViewById(R.id.layoutNoData).isShown());
        assertEquals(main.getString(R.string.conexion_error), text(main.getWindow().getDecorView(), R.id.titleNoData));
    }

    /** Starts the assistant, taps the scenario titled {@code title} and returns its list of templates. */
    private RecyclerView scenario(String title) {
        main.findViewById(R.id.viewInitAssistant).performClick();
        RecyclerView scenarios = main.findViewById(R.id.listScenarios);
        // All three scenarios must be listed before a row can be picked by its label.
        StandIns.await(() -> scenarios.isShown() && Lists.count(scenarios) == 3);
        // Picks the scenario row whose labelScenario shows title.
        Lists.row(scenarios, R.id.labelScenario, title).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof ScenarioFragment);
        return MainScreen.shown(main).getView().findViewById(R.id.list_scenario_templates);
    }

    /** A finger on the switch: pressed while it toggles. */
    private static void touch(SwitchCompat switcher) {
        switcher.setPressed(true);
        switcher.performClick();
        switcher.setPressed(false);
    }

    /**
     * Casts the found view to TextView, so a missing id or a non-text view throws.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
