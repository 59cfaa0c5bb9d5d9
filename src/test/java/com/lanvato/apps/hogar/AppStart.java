package com.lanvato.apps.hogar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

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
import org.robolectric.android.controller.ActivityController;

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
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(StartupActivity.class).setup();
        while (screen != null) {
            settle();
            System.out.println("== " + screen.get().getClass().getSimpleName());
            Screen.texts(screen.get()).forEach(System.out::println);
            screen = Screen.nextController(screen.get());
        }
    }

    /** Runs the main looper until the back end has had no request for 1.5 s, or for 8 s at most. */
    private void settle() throws InterruptedException {
        long start = System.currentTimeMillis();
        long quietSince = start;
        int count = -1;
        while (System.currentTimeMillis() - quietSince < 1500 && System.currentTimeMillis() - start < 8000) {
            shadowOf(Looper.getMainLooper()).idle();
            if (standIns.backend().requests().size() != count) {
                count = standIns.backend().requests().size();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(10);
        }
    }
}
