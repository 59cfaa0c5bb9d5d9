/*
 * Tests the week schedule opened from the drawer, and one day's page. In the backend, each day
 * holds 48 half-hour slots with a mode. Setup waits for seven tabs and Monday's page. Copying a
 * day sends a PUT to /hubs/schedule and changes the chosen days. A panel button sets every slot of
 * its panel, and a slot's radio sets that one slot. Both are checked in backend state and on
 * screen.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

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
import org.robolectric.shadows.ShadowDialog;

/** The week schedule from the drawer (seven days, copy a day to others) and one day's panels and slots. */
@RunWith(RobolectricTestRunner.class)
public class EditModesFragmentTest {

    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Both are set in openWeek before every test.
     */
    private EditModesFragment week;
    private ViewPager pager;

    @Before
    public void openWeek() throws Exception {
        MainScreen.start();
        MainActivity main = HomeScreen.current();
        week = (EditModesFragment) Drawer.open(main, main.getString(R.string.modes));
        TabLayout tabs = week.getView().findViewById(R.id.tabsDays);
        // Tabs fill in after the schedule loads; page 0 is then selected and its fragment awaited.
        StandIns.await(() -> tabs.getTabCount() == 7);
        pager = week.getView().findViewById(R.id.pagerDays);
        pager.setCurrentItem(0);
        StandIns.await(() -> monday() != null && monday().getView() != null);
    }

    @Test
    public void copiesMondayToSaturday() {
        // Saturday (day 5) slot 18 starts IN, so the copy shows as a change.
        assertEquals("IN", slot(5, 18));
        week.getView().findViewById(R.id.viewCopyDay).performClick();
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 5 in the day list is Saturday.
        days.getListView().performItemClick(null, 5, 5);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> !days.isShowing());

        StandIns.await(() -> standIns.backend().requests().stream().anyMatch(r -> r.startsWith("PUT ") && r.contains("/hubs/schedule?")));
        // After the copy, Saturday matches Monday's OUT at slot 18. Friday stays OUT and Sunday
        // stays IN, so only the chosen day changed.
        assertEquals("OUT", slot(5, 18));
        assertEquals("OUT", slot(4, 18));
        assertEquals("IN", slot(6, 18));
    }

    @Test
    public void panelButtonAndSlotRadioAreSavedAndShown() {
        View morning = monday().getView().findViewById(R.id.itemsMorning);
        // The morning panel covers slots 12 to 23 (6:00 to 11:30 at half an hour each), and its
        // night button sets all of them.
        morning.findViewById(R.id.buttonNight).performClick();
        StandIns.await(() -> "NIGHT".equals(slot(0, 12)) && "NIGHT".equals(slot(0, 23)));
        RecyclerView morningSlots = morning.findViewById(R.id.list_modes);
        // Row 11 of the morning list is slot 23, the panel's last.
        StandIns.await(() -> radio(morningSlots, 11, R.id.radioButtonNight).isChecked());

        // Midday row 0 is slot 24. Setting it IN leaves slot 25 OUT, so a radio changes one slot
        // only.
        RecyclerView middaySlots = monday().getView().findViewById(R.id.itemsMidDay).findViewById(R.id.list_modes);
        assertTrue(radio(middaySlots, 0, R.id.radioButtonOut).isChecked());
        radio(middaySlots, 0, R.id.radioButtonIn).performClick();
        StandIns.await(() -> "IN".equals(slot(0, 24)));
        StandIns.await(() -> radio(middaySlots, 0, R.id.radioButtonIn).isChecked());
        assertEquals("OUT", slot(0, 25));
    }

    /** The day page the user sees (Monday, page 0). */
    private PagerDayEditModes monday() {
        // The pager keeps neighbouring pages alive, so the visible-hint flag picks out the page on
        // screen.
        for (Fragment f : week.getChildFragmentManager().getFragments()) {
            if (f instanceof PagerDayEditModes && f.getUserVisibleHint()) {
                return (PagerDayEditModes) f;
            }
        }
        return null;
    }

    private static RadioButton radio(RecyclerView slots, int row, int id) {
        return Lists.row(slots, row).findViewById(id);
    }

    /** The mode the back end holds for a day (0 = Monday) and half-hour slot. */
    private String slot(int day, int slot) {
        // Reads the backend's schedule array fresh, so it reflects saves made by the screen.
        return standIns.backend().state().getAsJsonArray("schedule").get(day).getAsJsonArray().get(slot)
                .getAsJsonObject().get("mode").getAsString();
    }
}
