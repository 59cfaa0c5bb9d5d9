package com.lanvato.apps.hogar.presentation.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.BaseActivity;
import com.lanvato.apps.hogar.presentation.view.ListGeofencesFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The admin's places (geofences): the list first, then the new, adjust and finalize steps, each
 * pushed on the back stack so Back returns to the previous step.
 */
public class AdminGeofencesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_geofences);
        setTitle(R.string.geofences_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.geofences_container, new ListGeofencesFragment())
                    .commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Shows the next step, kept on the back stack.
     */
    public void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.geofences_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows the given screen (the list, once a place is saved) in place of every step.
     */
    public void showFirstFragment(Fragment fragment) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.geofences_container, fragment)
                .commit();
    }
}
