package com.lanvato.apps.hogar.activity;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void withoutConfigurationShowsTheTerms() {
        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class).setup();
        StartupActivity activity = controller.get();
        TextView terms = activity.findViewById(R.id.tv_terms_text);
        StandIns.await(() -> terms.getText().length() > 0);
        System.out.println("TERMS: " + terms.getText());
    }
}
