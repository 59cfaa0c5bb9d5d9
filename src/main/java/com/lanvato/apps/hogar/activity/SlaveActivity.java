/*
 * Home screen of a slave device. onCreate fills in the alias from the stored configuration, wires
 * the panic button, starts IoTForegroundService with its start action and asks the SDK for the
 * watched locations. The panic and location requests answer asynchronously through SDK callbacks
 * that update the screen. The font comes from attachBaseContext, and the session-expired handling
 * from BaseActivity.
 */
package com.lanvato.apps.hogar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosLocationCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.R;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Screen of an activated slave device: its alias, the places it is watched in, and the SOS button.
 * It starts the foreground service that shares the device's location and activity.
 */
public class SlaveActivity extends BaseActivity {

    /**
     * Kept as a field because the location callback fills it after onCreate returns.
     */
    private TextView textViewLocations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave);

        TextView textViewAlias = (TextView) findViewById(R.id.tv_slave_alias);
        textViewLocations = (TextView) findViewById(R.id.tv_slave_locations);
        Button buttonPanic = (Button) findViewById(R.id.bt_slave_panic);

        TresOllosConfigurationData configuration = ConfigurationManager.sharedInstance(getApplicationContext()).getConfigurationData();
        // Without a configuration or current user, the alias view keeps its layout text.
        if (configuration != null && configuration.getCurrentUser() != null) {
            textViewAlias.setText(configuration.getCurrentUser().getAlias());
        }

        buttonPanic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPanicAlert();
            }
        });

        // The service is started on every onCreate; on a service that is already running, this
        // only runs its start branch again.
        startSensorsService();
        getLocations();
    }

    private void sendPanicAlert() {
        // Each tap sends a new request; success and failure are both reported only with a toast.
        TresOllosManager.sharedInstance().sendPanicAlert(new TresOllosCallback() {
            @Override
            public void onSuccess(Object result, boolean isSpecialCode301) {
                Toast.makeText(SlaveActivity.this, R.string.slave_panic_sent, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(TresOllosError error) {
                Toast.makeText(SlaveActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getApplicationContext());
    }

    private void getLocations() {
        TresOllosManager.sharedInstance().getLocations(new TresOllosLocationCallback() {
            @Override
            public void onGetListSuccess(List<MobileApiLocation> items) {
                // Names are joined one per line and the trailing newline is trimmed, so "Home" and
                // "Office" become "Home\nOffice"; an empty list leaves the view blank.
                StringBuilder names = new StringBuilder();
                for (MobileApiLocation location : items) {
                    names.append(location.getName()).append("\n");
                }
                textViewLocations.setText(names.toString().trim());
            }

            @Override
            public void onGetListError(TresOllosError error) {
                // On failure, the error message takes the place of the list.
                textViewLocations.setText(error.getErrorMessage());
            }

            // This screen only reads the list, so the update, create and delete callbacks have
            // nothing to do.
            @Override
            public void onListUpdateSucess() {
            }

            @Override
            public void onListUpdateError(TresOllosError error) {
            }

            @Override
            public void onListNewSucess() {
            }

            @Override
            public void onListNewError(TresOllosError error) {
            }

            @Override
            public void onDeleteSuccess() {
            }

            @Override
            public void onDeleteError(TresOllosError error) {
            }
        }, getApplicationContext());
    }

    private void startSensorsService() {
        Intent startIntent = new Intent(this, IoTForegroundService.class);
        startIntent.setAction("com.lanvato.apps.hogar.START_FOREGROUND_ACTION");
        // API 26 and later use startForegroundService, which obliges the service to call
        // startForeground quickly; IoTForegroundService does so first thing in each start command.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            startForegroundService(startIntent);
        } else {
            startService(startIntent);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context lets Calligraphy apply the default font configured in App to the
        // views inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
