package com.lanvato.apps.hogar.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.activity.StartupActivity;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.controller.DrawerHandler;
import com.lanvato.apps.hogar.controller.PagesImpl;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.data.datasources.net.ImageGenerator;
import com.lanvato.apps.hogar.data.datasources.net.ServiceGenerator;
import com.lanvato.apps.hogar.data.datasources.net.media.VideoServiceGenerator;
import com.lanvato.apps.hogar.presentation.view.HomeFragment;
import com.lanvato.apps.hogar.presentation.view.custom.AssitentView;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Starts the app as a stored admin whose sign-in app holds an account and token, and forgets the app's process-wide
 * state between tests (Robolectric keeps static fields of app classes from one test to the next).
 */
public final class MainScreen {

    public static final String NIF = "00000000T";
    public static final String TOKEN = "tok-signin";

    private MainScreen() {
    }

    /** The process state a fresh start has: no Controller, cache, pages, REST clients or EventBus subscribers. */
    public static void reset() throws Exception {
        new Controller();
        Controller.tryLogin = false;
        forget(MemCache.class, "instance");
        forget(EventBus.class, "defaultInstance");
        PagesImpl.stack.clear();
        PagesImpl.stack.add(PagesImpl.TARGET_HOME);
        ServiceGenerator.clear();
        ImageGenerator.clear();
        VideoServiceGenerator.clear();
        HomeFragment.reloadData = false;
        DrawerHandler.UPDATE_MODE = false;
        DrawerHandler.isUpdateMode = false;
        Field postponed = AssitentView.class.getDeclaredField("postponed");
        postponed.setAccessible(true);
        postponed.set(null, false);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /**
     * A stored admin (SDK session on the seed's hub) opening the app: the start screen hands over to MainActivity,
     * which logs in, registers the device and shows home. Returns once home is on screen.
     */
    public static ActivityController<MainActivity> start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        reset();
        StandIns.session(context, true);
        return signedInOpen();
    }

    /**
     * With what is stored now and the sign-in app's account, opens the app and waits for home with its hub chosen
     * (the first start picks the first service and may recreate the activity: use {@code get()} after this).
     */
    public static ActivityController<MainActivity> signedInOpen() {
        ActivityController<MainActivity> main = signedInLaunch();
        StandIns.await(() -> home(main.get()) != null && drawerEntries(main.get()) > 1);
        return main;
    }

    /** With what is stored now and the sign-in app's account, opens the app from its launcher screen. */
    public static ActivityController<MainActivity> signedInLaunch() {
        SignInApp.install(NIF, TOKEN);
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent intent = shadowOf(startup).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The fragment in the main content frame. */
    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main_frame);
    }

    public static HomeFragment home(MainActivity activity) {
        Fragment fragment = shown(activity);
        return fragment instanceof HomeFragment ? (HomeFragment) fragment : null;
    }

    /** How many entries the drawer lists (a failed load lists close session only). */
    public static int drawerEntries(MainActivity activity) {
        RecyclerView.Adapter<?> drawer = ((RecyclerView) activity.findViewById(R.id.drawer_scenary_recyclerview)).getAdapter();
        return drawer == null ? 0 : drawer.getItemCount();
    }

    private static void forget(Class<?> type, String singleton) throws Exception {
        Field field = type.getDeclaredField(singleton);
        field.setAccessible(true);
        field.set(null, null);
    }
}
