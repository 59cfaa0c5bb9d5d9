/*
 * Robolectric test that opens the recordings screen from the drawer, checks that it asks the
 * backend only for events having recordings, and follows one recording into EventDetailFragment.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.testing.Drawer;
import com.lanvato.apps.hogar.testing.HomeScreen;
import com.lanvato.apps.hogar.testing.Lists;
import com.lanvato.apps.hogar.testing.MainScreen;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's recordings: events with recordings, each recording named by its camera; a tap plays it in the detail. */
@RunWith(RobolectricTestRunner.class)
public class RecordsFragmentTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void recordingsAreListedWithTheirCameraAndOpenOnTheirPage() throws Exception {
        MainActivity main = HomeScreen.open();
        Drawer.open(main, "Grabaciones");
        StandIns.await(() -> MainScreen.shown(main) instanceof RecordsFragment);
        RecyclerView groups = MainScreen.shown(main).getView().findViewById(R.id.list_records);
        // Two groups are expected, one for each event with recordings in the backend state.
        StandIns.await(() -> Lists.count(groups) == 2);
        assertTrue(standIns.backend().requests().toString().contains("havingRecordings=true"));
        String texts = HomeScreen.texts(Lists.row(groups, 0));
        // The texts passed to assertTrue are printed on failure, showing what the row held.
        assertTrue(texts, texts.contains("movimiento detectado en movimiento salon") && texts.contains("Camara salon"));

        // The second group holds two recording views; tapping the second must open the detail with
        // the pager on index 1, the tapped recording rather than the first.
        ViewGroup recordings = Lists.row(groups, 1).findViewById(R.id.records_group_list);
        assertEquals(2, recordings.getChildCount());
        recordings.getChildAt(1).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof EventDetailFragment);
        ViewPager pager = main.findViewById(R.id.viewpagerrecords);
        // The adapter is awaited as well, since the current item only says which recording is
        // shown once the pager has one.
        StandIns.await(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1);
    }
}
