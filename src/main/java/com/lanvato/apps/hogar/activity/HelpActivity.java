package com.lanvato.apps.hogar.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanvato.apps.hogar.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Help screen opened from the start screen. It is not finished by its caller, so Back returns to
 * the start screen.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
