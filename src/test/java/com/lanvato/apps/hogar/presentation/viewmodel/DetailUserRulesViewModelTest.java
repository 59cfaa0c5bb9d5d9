/*
 * Checks the rules row of Abuela's device detail: the rules whose condition names sensor 91, the
 * request that fetches them, and the create button that opens ScenarioAddRulesFragment. It also
 * covers the error text and hidden button when that request fails. rows() opens the detail through
 * DeviceDetailFragmentTest.open and waits for its second row.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.view.DeviceDetailFragmentTest;
import com.lanvato.apps.hogar.presentation.view.ScenarioAddRulesFragment;
import com.lanvato.apps.hogar.testing.HomeScreen;
import com.lanvato.apps.hogar.testing.Lists;
import com.lanvato.apps.hogar.testing.MainScreen;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules row of a family device's detail: the rules naming the device's sensor, and "create rule". */
@RunWith(RobolectricTestRunner.class)
public class DetailUserRulesViewModelTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void listsTheDevicesRulesAndCreateOpensRuleCreation() throws Exception {
        // Rules sit in the ruleList of the first entry of the backend's rules state.
        JsonArray rules = standIns.backend().state().getAsJsonArray("rules").get(0).getAsJsonObject().getAsJsonArray("ruleList");
        JsonObject rule = rules.get(0).getAsJsonObject().deepCopy();
        rule.addProperty("id", "103");
        rule.addProperty("richName", "Aviso si la abuela sale");
        // The copy's first condition parameter becomes "91", so it names Abuela's sensor.
        rule.getAsJsonArray("conditionParameters").get(0).getAsJsonObject().addProperty("value", "91");
        rules.add(rule);
        MainActivity main = HomeScreen.open();
        RecyclerView rows = rows(main);
        // One rule: the copy is the only one that names sensor 91.
        StandIns.await(() -> Lists.count(Lists.row(rows, 1).findViewById(R.id.rvHubsRules)) == 1);
        RecyclerView list = Lists.row(rows, 1).findViewById(R.id.rvHubsRules);
        // The title is shown in lowercase.
        assertEquals("aviso si la abuela sale", ((TextView) Lists.row(list, 0).findViewById(R.id.rule_title)).getText().toString());
        // The rules request is filtered by hub 1001, locale es and sensor 91.
        assertTrue(standIns.backend().requests().toString().contains("/hubs/rules?hubId=1001&locale=es&sensorId=91"));

        Lists.row(rows, 1).findViewById(R.id.btn_crear_reglas).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof ScenarioAddRulesFragment);
    }

    @Test
    public void rulesTheServerFailsToGiveShowTheError() throws Exception {
        MainActivity main = HomeScreen.open();
        // Only the next hubs/rules request fails, armed once the home screen is open.
        standIns.backend().answerNext("hubs/rules", 500);
        RecyclerView rows = rows(main);
        StandIns.await(() -> Lists.row(rows, 1).findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
        View row = Lists.row(rows, 1);
        assertEquals(main.getString(R.string.conexion_error), ((TextView) row.findViewById(R.id.txtError)).getText().toString());
        // While the error shows, the create button is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.btn_crear_reglas).getVisibility());
    }

    /** The rows of Abuela's detail (the second is the rules row), once that row exists. */
    private static RecyclerView rows(MainActivity main) {
        RecyclerView rows = DeviceDetailFragmentTest.open(main, "Abuela").findViewById(R.id.relativeDevices);
        // Waits until the rules row exists before handing back the list.
        StandIns.await(() -> Lists.row(rows, 1) != null);
        return rows;
    }
}
