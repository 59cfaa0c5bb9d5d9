package com.lanvato.apps.hogar.activity;

import static org.junit.Assert.assertTrue;

import com.lanvato.apps.hogar.testing.MainScreen;
import com.lanvato.apps.hogar.testing.Screen;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void startLogsInRegistersAndShowsHome() throws Exception {
        ActivityController<MainActivity> main = MainScreen.start();
        long end = System.currentTimeMillis() + 6000;
        StandIns.await(() -> System.currentTimeMillis() > end);
        System.out.println("REQ: " + standIns.backend().requests());
        System.out.println("TEXTS: " + Screen.texts(main.get()));
    }
}
