package com.lanvato.apps.hogar.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.view.ExportCsvFragment;

import org.robolectric.RuntimeEnvironment;

/**
 * The home screen's list of cards. MainActivity may recreate itself once a service is chosen (changeThemeIfNeeded), so
 * the activity on screen is the one the Controller holds, not the first one built.
 */
public final class HomeScreen {

    private HomeScreen() {
    }

    /** Opens the app as a stored, signed-in admin and waits for the sensor cards of the seed. */
    public static MainActivity open() throws Exception {
        MainScreen.start();
        StandIns.await(() -> current() != null && MainScreen.home(current()) != null && list(current()) != null
                && list(current()).getAdapter() != null && list(current()).getAdapter().getItemCount() > 3);
        return current();
    }

    /** Home, the "Ambiente salon" card, then the export button of its detail toolbar (write permission granted), with the last export listed. */
    public static MainActivity openExport() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = open();
        card(main, "Ambiente salon").findViewById(R.id.sensor_container).performClick();
        StandIns.await(() -> main.findViewById(R.id.btnExport) != null && main.findViewById(R.id.btnExport).isShown());
        main.findViewById(R.id.btnExport).performClick();
        StandIns.await(() -> MainScreen.shown(main) instanceof ExportCsvFragment && ((TextView) MainScreen.shown(main).getView()
                .findViewById(R.id.tv_sensor)).getText().toString().contains("Ambiente salon"));
        return main;
    }

    public static MainActivity current() {
        return Controller.getInstance().mainMenu == null ? null : (MainActivity) Controller.getInstance().mainMenu.get();
    }

    public static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.listItems);
    }

    /** The row at the adapter position, scrolled into view and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The position of the sensor card titled {@code alias}, or -1. */
    public static int position(RecyclerView list, String alias) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView title = row == null ? null : row.findViewById(R.id.textViewNameSensor);
            if (title != null && alias.equalsIgnoreCase(title.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The sensor card titled {@code alias}, laid out, or null. */
    public static View card(MainActivity main, String alias) {
        int position = position(list(main), alias);
        return position < 0 ? null : row(list(main), position);
    }

    /** The texts of the shown views under {@code view}, joined by " | ". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.append(out.length() == 0 ? "" : " | ").append(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
