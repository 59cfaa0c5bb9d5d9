package com.lanvato.apps.hogar.testing;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;

/** The drawer's entries of MainActivity, tapped as a user taps them. */
public final class Drawer {

    private Drawer() {
    }

    /** Waits for the drawer entry showing {@code label}, taps it and returns the fragment then in the main frame. */
    public static Fragment open(MainActivity main, String label) {
        StandIns.await(() -> entry(main, label) != null);
        entry(main, label).performClick();
        StandIns.await(() -> !main.getSupportFragmentManager().executePendingTransactions());
        return MainScreen.shown(main);
    }

    /** The drawer row showing {@code label}, laid out, or null. */
    public static View entry(MainActivity main, String label) {
        return Lists.row(main.findViewById(R.id.drawer_scenary_recyclerview), R.id.drawer_item_text, label);
    }
}
