package com.lanvato.apps.hogar.testing;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.StartupActivity;
import com.lanvato.apps.hogar.presentation.view.AliasFragment;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The onboarding screens of StartupActivity as a user reaches them. */
public final class Onboarding {

    public static final String NIF = "00000000T";

    private Onboarding() {
    }

    /** The launcher once the terms were accepted (what the terms screen stores): it shows the start screen. */
    public static StartupActivity startScreen() throws Exception {
        MainScreen.reset();
        TresOllosConfigurationData data = new TresOllosConfigurationData();
        data.setAcceptedEula(true);
        ConfigurationManager.sharedInstance(RuntimeEnvironment.getApplication()).setConfigurationData(data);
        return Robolectric.buildActivity(StartupActivity.class).setup().get();
    }

    /** Signs in from the start screen with the sign-in app holding an account; returns once the alias screen shows. */
    public static StartupActivity aliasScreen() throws Exception {
        SignInApp.install(NIF, "tok-signin");
        StartupActivity activity = startScreen();
        click(activity, R.id.bt_startup_admin);
        StandIns.await(() -> shown(activity) instanceof AliasFragment);
        return activity;
    }

    /** The fragment on top of the start screen's container. */
    public static Fragment shown(StartupActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.startup_fragment_container);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
