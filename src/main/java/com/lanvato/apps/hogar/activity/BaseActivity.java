/*
 * Base activity for signed-in screens. It keeps two lifecycle flags and listens for the SDK's
 * session-expired broadcast for its whole life, from onCreate to onDestroy. The receiver reads the
 * stored configuration to choose a path: an admin user goes to the Controller, while a slave user
 * gets a blocking dialog that stops IoTForegroundService, deletes the configuration and returns to
 * StartupActivity. Subclasses use the snackbar helpers for messages and retry actions.
 */
package com.lanvato.apps.hogar.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.Manifest;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;

/**
 * Base of the screens shown to a signed-in user (admin or slave). It shows snackbars, tracks
 * whether the activity is visible and handles the session-expired (403) broadcasts of the SDK: an
 * admin's go to Controller.sessionExpired(), a slave's close the slave session as StartupActivity
 * does.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * True between onResume and onPause, that is, while the activity is in the foreground.
     */
    private boolean activityVisible = false;
    /**
     * True between onStart and onStop, a wider window than activityVisible: a started activity
     * that is paused behind another window is active but not visible.
     */
    private boolean active = false;

    /**
     * Called when the user taps the retry action of showsSnakbarAction.
     */
    public interface SnackBarRetry {
        void retry();
    }

    /**
     * Registered in onCreate rather than onResume, so it also handles broadcasts while the
     * activity is stopped in the background.
     */
    private final BroadcastReceiver error403Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Label used in the log lines when the broadcast carries no origin extra.
            String origin = "N/D";
            if (intent.getStringExtra("com.melrotra.apps.tresollos.sdk.ERROR_403_ORIGIN") != null) {
                origin = intent.getStringExtra("com.melrotra.apps.tresollos.sdk.ERROR_403_ORIGIN");
            }
            // Only broadcasts flagged must-inform reach the user; the others are logged, both to a
            // file and to logcat.
            if (intent.getBooleanExtra("com.melrotra.apps.tresollos.sdk.ERROR_403_MUST_INFORM", false)) {
                Utils.appendStringToFile("Origen: " + origin + " Se informa al usuario", 403);
                Log.d("Error403", "Origen: " + origin + " Se informa al usuario");
                TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(getApplicationContext()).getConfigurationData();
                // Without a stored configuration or current user neither path runs, so the expiry
                // is logged but nothing is shown.
                if (configurationData != null && configurationData.getCurrentUser() != null) {
                    if (configurationData.getCurrentUser().isAdmin()) {
                        Controller.getInstance().sessionExpired();
                    } else {
                        showSlaveSessionExpired();
                    }
                }
            } else {
                Utils.appendStringToFile("Origen: " + origin + " No se informa al usuario", 403);
                Log.d("Error403", "Origen: " + origin + " No se informa al usuario");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only senders holding this package's C2D_MESSAGE permission can deliver the broadcast to
        // this receiver.
        registerReceiver(error403Receiver, new IntentFilter("com.melrotra.apps.tresollos.sdk.ERROR_403_INTENT"),
                Manifest.permission.C2D_MESSAGE, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityVisible = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so each instance registers and unregisters the
        // receiver exactly once.
        unregisterReceiver(error403Receiver);
    }

    public boolean isActivityVisible() {
        return activityVisible;
    }

    public boolean isActive() {
        return active;
    }

    public void showsSnakbar(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * LENGTH_INDEFINITE keeps the snackbar until the user acts or another snackbar replaces it;
     * with a null snackBarRetry the button only dismisses it.
     */
    public void showsSnakbarAction(final SnackBarRetry snackBarRetry, String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (snackBarRetry != null) {
                            snackBarRetry.retry();
                        }
                    }
                }).show();
    }

    public void unsuscribeMqttTopics() {
        Log.d("BaseActivity", "unsuscribeMqttTopics");
    }

    /**
     * A dialog that cannot be cancelled; OK stops the slave's service and returns to the startup
     * screen without a configuration.
     */
    private void showSlaveSessionExpired() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.session_expired)
                .setMessage(R.string.sesion_expirada_slave)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The stop action is sent the same way the service was started. The
                        // service posts its notification before stopping itself, which
                        // startForegroundService requires.
                        Intent stopIntent = new Intent(BaseActivity.this, IoTForegroundService.class);
                        stopIntent.setAction("com.lanvato.apps.hogar.STOP_FOREGROUND_ACTION");
                        // Greater than N_MR1 means API 26 or later, where startForegroundService
                        // exists.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                            startForegroundService(stopIntent);
                        } else {
                            startService(stopIntent);
                        }
                        // Deleting the configuration before StartupActivity opens means it finds
                        // no stored configuration.
                        ConfigurationManager.sharedInstance(getApplicationContext()).deleteConfigurationData();
                        startActivity(new Intent(BaseActivity.this, StartupActivity.class));
                        // Finishing removes this screen, so Back cannot return to the expired
                        // session from here.
                        finish();
                    }
                })
                .show();
    }
}
