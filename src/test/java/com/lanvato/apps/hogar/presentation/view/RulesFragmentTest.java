/*
 * Robolectric tests of the rules screen and the screens it opens, driven through the recorded
 * request log of standIns.backend(). Every test starts from openRules, which clears the static
 * RulesFragment.filters, starts MainScreen, opens the rules entry and waits until both rules and
 * the filter button are shown; clearFilters empties the filters again afterwards. Helpers find
 * rows by position in list, where rule 101 sits at position 0 and rule 102 at position 1, as the
 * request checks show. requested scans the log for a method and a path with query.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.testing.Drawer;
import com.lanvato.apps.hogar.testing.HomeScreen;
import com.lanvato.apps.hogar.testing.Lists;
import com.lanvato.apps.hogar.testing.MainScreen;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The rules list from the drawer: tag filters, switches (enable at once, disable after confirmation), a rule's detail
 * (edit and save, delete after confirmation) and a new rule from a template.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesFragmentTest {

    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Set in openRules; list is the rules view of the first screen, so tests that come back to the
     * rules list look its view up again.
     */
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void openRules() throws Exception {
        // filters is static, so a selection left by an earlier test would narrow the list before
        // the count of 2 is awaited.
        RulesFragment.filters.clear();
        MainScreen.start();
        main = HomeScreen.current();
        assertTrue(Drawer.open(main, main.getString(R.string.reglas)) instanceof RulesFragment);
        list = main.findViewById(R.id.list_scenario_rules);
        View filtersButton = main.findViewById(R.id.layoutButtonFilters);
        StandIns.await(() -> Lists.count(list) == 2 && filtersButton.isShown()); // the tags are in
    }

    @After
    public void clearFilters() {
        // Cleared after each test as well, so later tests start with no tag selected.
        RulesFragment.filters.clear();
    }

    @Test
    public void filtersByTag() {
        main.findViewById(R.id.viewShowFilters).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout spinners = dialog.findViewById(R.id.containerFilters);
        // The first spinner holds the category tags with "Categoria" as its default entry;
        // selection 2 is the tag later shown as "Energia".
        Spinner category = (Spinner) spinners.getChildAt(0);
        assertEquals("Categoria", category.getSelectedItem().toString());
        category.setSelection(2);
        dialog.findViewById(R.id.buttonAccept).performClick();

        // Checked without waiting, so the filter must apply at once when accept is clicked,
        // leaving only the rule whose title mentions lavadora.
        assertEquals(1, Lists.count(list));
        assertTrue(title(0).toLowerCase().contains("lavadora"));
        assertEquals("Energia", ((TextView) main.findViewById(R.id.textViewCurrentFilters)).getText().toString().trim());
    }

    @Test
    public void enablesAtOnceAndDisablesAfterConfirmation() {
        // Rule 102 is off and turning it on posts enable straight away; rule 101 is on and turning
        // it off shows a confirmation first, so no disable is recorded until OK.
        touch(switchOf(1));
        StandIns.await(() -> requested("POST", "hubs/rules/enable?hubId=1001&ruleId=102"));

        touch(switchOf(0));
        assertFalse(requested("POST", "hubs/rules/disable"));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonOK).performClick();
        StandIns.await(() -> requested("POST", "hubs/rules/disable?hubId=1001&ruleId=101"));
        // Both switches end in the state chosen, rule 102 on and rule 101 off.
        assertTrue(switchOf(1).isChecked());
        assertFalse(switchOf(0).isChecked());
    }

    @Test
    public void failedEnableTurnsTheSwitchBack() {
        // The enable answer is 500, so the switch must return to unchecked once the reply arrives.
        standIns.backend().answerNext("hubs/rules/enable", 500);
        touch(switchOf(1));
        StandIns.await(() -> requested("POST", "hubs/rules/enable"));
        StandIns.await(() -> !switchOf(1).isChecked());
    }

    @Test
    public void declinedDisableKeepsTheRule() {
        touch(switchOf(0));
        // Cancelling the confirmation keeps the switch checked and sends nothing.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonCancel).performClick();
        assertTrue(switchOf(0).isChecked());
        assertFalse(requested("POST", "hubs/rules/disable"));
    }

    @Test
    public void resetTimeIsSavedWithPut() {
        RuleDetailFragment detail = detailOf(1);
        RecyclerView parameters = detail.getView().findViewById(R.id.sublistRules);
        // Reset sets the first condition parameter to "00:00", which differs from the stored rule,
        // so saving sends a PUT.
        Lists.row(parameters, 0).findViewById(R.id.buttonReset).performClick();
        detail.getView().findViewById(R.id.buttonSetRule).performClick();

        StandIns.await(() -> requested("PUT", "hubs/rules?ruleId=102&hubId=1001"));
        JsonObject body = standIns.backend().lastReceived("hubs/rules").getAsJsonObject();
        assertEquals("00:00", body.getAsJsonArray("conditionParameters").get(0).getAsJsonObject().get("value").getAsString());
        // A dialog follows the save; confirming it returns to the rules list.
        StandIns.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonOK).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof RulesFragment);
    }

    @Test
    public void unchangedRuleIsNotSaved() {
        RuleDetailFragment detail = detailOf(1);
        detail.getView().findViewById(R.id.buttonSetRule).performClick();
        // An await whose condition is already true, used only as a pause before the log is checked
        // for a PUT.
        StandIns.await(() -> true);
        assertFalse(requested("PUT", "hubs/rules"));
    }

    @Test
    public void deletesAfterConfirmationAndListsTheRest() {
        RuleDetailFragment detail = detailOf(0);
        detail.getView().findViewById(R.id.textDeleteRule).performClick();
        // Delete asks for confirmation first, so no DELETE is recorded yet.
        assertFalse(requested("DELETE", "hubs/rules"));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonOK).performClick();

        StandIns.await(() -> requested("DELETE", "hubs/rules?ruleId=101&hubId=1001"));
        // A second dialog follows the DELETE; its OK leads back to a new rules screen, looked up
        // again, which now lists 1 rule.
        StandIns.await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonOK).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof RulesFragment);
        RecyclerView rules = MainScreen.shown(main).getView().findViewById(R.id.list_scenario_rules);
        StandIns.await(() -> Lists.count(rules) == 1);
    }

    @Test
    public void createsADisabledRuleFromATemplate() {
        main.findViewById(R.id.viewCreateRule).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof ScenarioAddRulesFragment);
        RecyclerView templates = MainScreen.shown(main).getView().findViewById(R.id.list_scenario_rules);
        StandIns.await(() -> Lists.count(templates) == 3);
        // Expanding the first template shows its sensor spinner; picking item 0 in the sensor
        // dialog and pressing its positive button sets the sensor before the rule is added.
        Lists.row(templates, 0).findViewById(R.id.headerTemplate).performClick();
        Lists.row(templates, 0).findViewById(R.id.spinner).performClick();
        AlertDialog sensors = ShadowAlertDialog.getLatestAlertDialog();
        sensors.getListView().performItemClick(null, 0, 0);
        sensors.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> !sensors.isShowing());
        Lists.row(templates, 0).findViewById(R.id.buttonAddRule).performClick();

        StandIns.await(() -> requested("POST", "hubs/rules?hubId=1001"));
        JsonObject body = standIns.backend().lastReceived("hubs/rules").getAsJsonObject();
        assertEquals("motion_alarm", body.get("type").getAsString());
        // A rule made from a template is posted with the template's type and with enabled false.
        assertFalse(body.get("enabled").getAsBoolean());
        StandIns.await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(main.getString(R.string.add_rule_success),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textViewContent)).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonOK).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof RulesFragment);
        RecyclerView rules = MainScreen.shown(main).getView().findViewById(R.id.list_scenario_rules);
        // The two rules from before plus the new one give 3.
        StandIns.await(() -> Lists.count(rules) == 3);
    }

    /** Taps the arrow of the rule at {@code position} and returns its detail screen. */
    private RuleDetailFragment detailOf(int position) {
        Lists.row(list, position).findViewById(R.id.rule_arrow).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof RuleDetailFragment);
        return (RuleDetailFragment) MainScreen.shown(main);
    }

    private String title(int position) {
        return ((TextView) Lists.row(list, position).findViewById(R.id.rule_title)).getText().toString();
    }

    private SwitchCompat switchOf(int position) {
        return Lists.row(list, position).findViewById(R.id.enabled_switcher);
    }

    /** A finger on the switch: pressed while it toggles. */
    private static void touch(SwitchCompat switcher) {
        switcher.setPressed(true);
        switcher.performClick();
        switcher.setPressed(false);
    }

    private boolean requested(String method, String pathAndQuery) {
        List<String> requests = standIns.backend().requests();
        for (String r : requests) {
            // The method must open the entry and the path may appear after any slash, so
            // "hubs/rules" also matches "/hubs/rules?ruleId=101&hubId=1001" and
            // "/hubs/rules/enable"; a check on a bare path therefore covers any query.
            if (r.startsWith(method + " ") && r.contains("/" + pathAndQuery)) {
                return true;
            }
        }
        return false;
    }
}
