package com.lanvato.apps.hogar;

import android.app.Activity;

import com.lanvato.apps.hogar.activity.StartupActivity;
import com.lanvato.apps.hogar.testing.Broker;
import com.lanvato.apps.hogar.testing.Screen;
import com.lanvato.apps.hogar.testing.SignInApp;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command ({@code mvn test -Dtest=AppStart}): the app from its launcher against the back-end
 * stand-in and an MQTT broker, printing what each screen it reaches shows once settled. {@code -Dstart.admin=true}
 * first stores an admin session as the SDK leaves it after sign-in, and gives the account manager the sign-in app's
 * account, so the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Rule
    public final StandIns standIns = new StandIns();

    @Rule
    public final Broker broker = new Broker();

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.admin")) {
            StandIns.session(RuntimeEnvironment.getApplication(), true);
            SignInApp.install("00000000T", "tok-test");
        }
        Activity screen = Robolectric.buildActivity(StartupActivity.class).setup().get();
        while (screen != null) {
            long end = System.currentTimeMillis() + 3000;
            StandIns.await(() -> System.currentTimeMillis() > end);
            System.out.println("== " + screen.getClass().getSimpleName());
            Screen.texts(screen).forEach(System.out::println);
            screen = Screen.next(screen);
        }
    }
}
