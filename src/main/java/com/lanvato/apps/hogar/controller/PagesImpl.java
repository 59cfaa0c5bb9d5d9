/*
 * Drives fragment navigation for one activity. A push swaps the page in the main content frame
 * with a chosen animation and records the page title in a static title list that tracks the back
 * stack. Callers read the last title to decide whether the current page shows a back control.
 * setFragmentActivity must be called before any method that reaches the activity, because the weak
 * reference is null until then. Back stack changes and onPopFragment both notify the Listener so
 * the host can refresh its UI. The title list is static, so all instances share it.
 */
package com.lanvato.apps.hogar.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.ExportCsvFragment;
import com.lanvato.apps.hogar.presentation.view.HomeFragment;
import com.lanvato.apps.hogar.presentation.view.SensorsDetailFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PagesImpl {

    /**
     * Page identifiers, used both as fragment tags and as entries of stack; isBackFragment checks
     * the top entry against a subset of them.
     */
    public static final String TARGET_NO_TARGET = "";
    public static final String TARGET_HOME = "home";
    public static final String TARGET_CONFIGURATION = "configuration";
    public static final String TARGET_EULA = "eula";
    public static final String TARGET_SENSORS = "sensors";
    public static final String TARGET_SENSORS_DETAIL = "sensors_detail";
    public static final String TARGET_ALLEVENTS = "all_events";
    public static final String TARGET_EVENTS_PER_DAY = "evens_per_day";
    public static final String TARGET_ALLEVENTS_SENSOR = "all_events_sensor";
    public static final String TARGET_SENSOR_DETAIL = "sensor_detail";
    public static final String TARGET_RULES_SCENARIO = "rules_scenario";
    public static final String TARGET_RULES_DETAIL = "rules_detail";
    public static final String TARGET_ASSISTENT_RULES = "assisten_rules";
    public static final String TARGET_RULES = "rules";
    public static final String TARGET_RULES_BACK = "rules_with_back";
    public static final String TARGET_PLACES = "places";
    public static final String TARGET_ADD_RULES = "add_rules";
    public static final String TARGET_MESSAGES = "messages";
    public static final String TARGET_ALIAS = "alias";
    public static final String TARGET_RECORDS = "records";
    public static final String TARGET_RECORDS_BACK = "records_with_back";
    public static final String TARGET_EVENT_DETAIL = "event_detail";
    public static final String TARGET_SCENARIOS = "scenarios";
    public static final String TARGET_SCENARIO = "scenario";
    public static final String TARGET_SCENARIO_DETAIL = "scenario_detail";
    public static final String TARGET_DEVICE_DETAIL = "device_detail";
    public static final String TARGET_EDIT_MODES = "edit_modes";
    public static final String TARGET_MANAGE_DEVICES = "manage_devices";
    public static final String TARGET_CONNECT_NEW_DEVICE = "connect_new_device";
    public static final String TARGET_TIMELINE = "timeline";
    public static final String TARGET_EXPORT_CSV = "export_csv";

    private static final String TAG = "PagesImpl";

    /**
     * Animation choices for replaceFragment; any other value sets no custom animation.
     */
    public static final int FRAGMENT_REPLACE_ANIMATION_POP = 1;
    public static final int FRAGMENT_REPLACE_ANIMATION_PUSH = 2;

    public static final int FRAGMENT_REPLACE_ANIMATION_FADE = 3;
    /**
     * A weak reference does not keep the activity alive, so get() can return null once the
     * activity is collected.
     */
    private WeakReference<FragmentActivity> mFragmentActivity;
    private int mFragmentContainerResource;

    private Listener mListener;

    public PagesImpl(Listener listener) {
        this.mListener = listener;
        // Every transaction built here targets this container view id.
        this.mFragmentContainerResource = R.id.content_main_frame;

    }

    /**
     * Default overload: push animation, not a root page.
     */
    public void pushFragment(Fragment fragment, String title) {
        pushFragment(fragment, FRAGMENT_REPLACE_ANIMATION_PUSH, title);
    }

    public void pushFragment(Fragment fragment, int fragmentReplaceAnimation, String title) {
        pushFragment(fragment, fragmentReplaceAnimation, false, title);
    }

    /**
     * With root true the back stack and title list are cleared first, so the new page sits
     * directly above home.
     */
    public void pushFragment(Fragment fragment, int fragmentReplaceAnimation, boolean root, String title) {
        replaceFragment(fragment, fragmentReplaceAnimation, root, title);
    }

    /**
     * True when at least one transaction is on the support back stack; the export overlay added
     * without addToBackStack is not counted.
     */
    public boolean canPop() {
        FragmentManager fm = this.mFragmentActivity.get().getSupportFragmentManager();
        Log.i(TAG, "canPop: " + fm.getBackStackEntryCount());
        return fm.getBackStackEntryCount() > 0;
    }

    public int numFragmentsStack() {
        FragmentManager fm = this.mFragmentActivity.get().getSupportFragmentManager();
        return fm.getBackStackEntryCount();
    }

    /**
     * Does nothing once the activity is gone or finishing. A HomeFragment is skipped entirely: no
     * transaction and no title entry, since home is the fixed first entry of stack.
     */
    private void replaceFragment(Fragment fragment, int fragmentReplaceAnimation, boolean root, String title) {
        if(mFragmentActivity.get() != null && !mFragmentActivity.get().isFinishing()) {
            if (root)
                clearStack();
            FragmentManager manager = this.mFragmentActivity.get().getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            if (!(fragment instanceof HomeFragment)) {
                // PUSH also sets pop animations, so going back from a pushed page slides the other
                // way; POP and FADE set only the enter and exit animations.
                switch (fragmentReplaceAnimation) {
                    case FRAGMENT_REPLACE_ANIMATION_POP:
                        ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                        break;
                    case FRAGMENT_REPLACE_ANIMATION_PUSH:
                        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                        break;
                    case FRAGMENT_REPLACE_ANIMATION_FADE:
                        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

                }
                try {
                    // The title is recorded before the transaction is built; e.g. a root push of
                    // sensors_detail from [home, rules] leaves [home, sensors_detail].
                    stack.add(title);
                    Fragment currentFragment = manager.findFragmentById(mFragmentContainerResource);
                    // Export CSV opened over sensor detail hides the detail fragment instead of
                    // removing it and adds the export page on top, with no back stack entry.
                    if (fragment instanceof ExportCsvFragment && currentFragment instanceof SensorsDetailFragment) {
                        ft.hide(currentFragment);
                        ft.add(mFragmentContainerResource, fragment, title);
                    } else {
                        // Every other push swaps the container content and records a back stack
                        // entry that a back action reverses.
                        ft.replace(mFragmentContainerResource, fragment, title);
                        ft.addToBackStack(null);
                    }
                    ft.commit();

                } catch (Exception e) {
                    Log.d(TAG, e.getLocalizedMessage());
                }

            }
        }
    }

    /**
     * Static list of page titles, shared by all instances and seeded with home; the last element
     * is the current page.
     */
    public static List<String> stack = new ArrayList<String>(){{
        add(TARGET_HOME);
    }};

    public void clearStack() {
        FragmentManager manager = this.mFragmentActivity.get().getSupportFragmentManager();

        // popBackStack is asynchronous, so the count read in the condition does not drop inside
        // the loop, and one pop is queued for each existing entry.
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }

        // Reset to just home to match the emptied back stack.
        stack.clear();
        stack.add(TARGET_HOME);
    }

    public void setFragmentActivity(FragmentActivity mainMenu) {
        this.mFragmentActivity = new WeakReference<>(mainMenu);
    }

    /**
     * Every change to the given manager's back stack notifies mListener, if one was supplied.
     */
    public void overrideOnBackStack(FragmentManager fm) {
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {

                if (mListener != null) {
                    mListener.onFragmentChanged();
                }
            }
        });
    }


    /**
     * Reports whether the current page (the last entry of stack) is in the list below, which is
     * rebuilt on each call. For example, [home, rules_detail] gives true, [home, rules] gives
     * false, and an empty list gives false.
     */
    public static boolean isBackFragment() {

        List<String> backfragments = new LinkedList<>();

        backfragments.add(PagesImpl.TARGET_ALLEVENTS);
        backfragments.add(PagesImpl.TARGET_EVENTS_PER_DAY);
        backfragments.add(PagesImpl.TARGET_ALLEVENTS_SENSOR);
        backfragments.add(PagesImpl.TARGET_SENSORS_DETAIL);
        backfragments.add(PagesImpl.TARGET_SENSOR_DETAIL);
        backfragments.add(PagesImpl.TARGET_RULES_SCENARIO);
        backfragments.add(PagesImpl.TARGET_RULES_DETAIL);
        backfragments.add(PagesImpl.TARGET_RULES_BACK);
        backfragments.add(PagesImpl.TARGET_ADD_RULES);
        backfragments.add(PagesImpl.TARGET_MESSAGES);
        backfragments.add(PagesImpl.TARGET_RECORDS_BACK);
        backfragments.add(PagesImpl.TARGET_EVENT_DETAIL);
        backfragments.add(PagesImpl.TARGET_SCENARIOS);
        backfragments.add(PagesImpl.TARGET_SCENARIO);
        backfragments.add(PagesImpl.TARGET_SCENARIO_DETAIL);
        backfragments.add(PagesImpl.TARGET_DEVICE_DETAIL);
        backfragments.add(PagesImpl.TARGET_MANAGE_DEVICES);
        backfragments.add(PagesImpl.TARGET_CONNECT_NEW_DEVICE);
        backfragments.add(PagesImpl.TARGET_TIMELINE);
        backfragments.add(PagesImpl.TARGET_EXPORT_CSV);

        if (stack.size() == 0) {
            return false;
        }
        return backfragments.contains(stack.get(stack.size() - 1));

    }

    /**
     * Drops the last title and notifies the listener. stack must not be empty, or remove(-1)
     * throws.
     */
    void onPopFragment() {
        stack.remove(stack.size() - 1);

        if (mListener != null) {
            mListener.onFragmentChanged();
        }
    }

    /**
     * Callback for the host, fired on back stack changes and from onPopFragment.
     */
    public interface Listener {
        void onFragmentChanged();
    }
}
