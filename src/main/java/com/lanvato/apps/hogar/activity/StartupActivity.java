/*
 * Screen shown at startup: it either sends a configured user straight to the admin or slave
 * screen, or hosts the welcome, terms, alias and slave-activation fragments in one container.
 * Fragment listener callbacks (StartupListener) drive the navigation between those fragments. A
 * receiver registered in onCreate and unregistered in onDestroy listens for 403 broadcasts while
 * the activity exists. When the broadcast asks to inform the user, a dialog that cannot be
 * dismissed offers only OK. OK runs the admin or slave logout, which wipes the stored
 * configuration and restarts this activity.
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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.Manifest;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.listener.StartupListener;
import com.lanvato.apps.hogar.presentation.view.AliasFragment;
import com.lanvato.apps.hogar.presentation.view.AliasSlaveFragment;
import com.lanvato.apps.hogar.presentation.view.StartupFragment;
import com.lanvato.apps.hogar.presentation.view.TermsAndConditionsFragment;
import com.lanvato.apps.hogar.task.LoginTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity encargada de gestionar las vistas de inicio de la aplicación, es decir, la bienvenida al usuario
 * y las acciones que puede realizar según el mismo sea administrador o esclavo.
 */
public class StartupActivity extends AppCompatActivity implements StartupListener{

    private static final String TAG = StartupActivity.class.getSimpleName();
    /**
     * Handles the 403 broadcast in three ways: inform the user, log only because the sender said
     * not to inform, or log only because the inform flag is absent. Each way appends a line to a
     * file tagged 403 through Utils.appendStringToFile and logs it.
     */
    private final BroadcastReceiver error403Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("com.melrotra.apps.tresollos.sdk.ERROR_403_INTENT")) {
                // "N/D" stays as the origin when the extra is missing; origin only feeds the log
                // text.
                String origin="N/D";
                if(intent.getExtras()!=null && intent.getExtras().get("com.melrotra.apps.tresollos.sdk.ERROR_403_ORIGIN")!=null){
                    origin = intent.getStringExtra("com.melrotra.apps.tresollos.sdk.ERROR_403_ORIGIN");
                }

                if(intent.getExtras()!=null && intent.getExtras().get("com.melrotra.apps.tresollos.sdk.ERROR_403_MUST_INFORM")!=null){
                    if(intent.getExtras().getBoolean("com.melrotra.apps.tresollos.sdk.ERROR_403_MUST_INFORM")){

									Utils.appendStringToFile("Origen: "+origin+" Se informa al usuario",403);
									Log.d("Error403","Origen: "+origin+" Se informa al usuario");
									TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(getApplicationContext()).getConfigurationData();
									// Without saved configuration or a current user, no dialog
									// appears even when informing is requested.
									if (configurationData != null && configurationData.getCurrentUser() != null) {
										if (configurationData.getCurrentUser().isAdmin()) {
                                            manageError403AsAdmin();
                                        } else {
                                            manageError403AsSlave();
                                        }
                                    }
							}else{
									Utils.appendStringToFile("Origen: "+origin+" No se informa al usuario",403);
									Log.d("Error403","Origen: "+origin+" No se informa al usuario");
                        }
                    }else{
                        Utils.appendStringToFile("Origen: "+origin+" Por defecto no se informa al usuario",403);
                        Log.d("Error403","Origen: "+origin+" Por defecto no se informa al usuario");
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);

        IntentFilter intentFilterError = new IntentFilter("com.melrotra.apps.tresollos.sdk.ERROR_403_INTENT");
        // Passing C2D_MESSAGE as the broadcast permission means only senders holding that
        // permission reach this receiver.
        registerReceiver(error403Receiver, intentFilterError, Manifest.permission.C2D_MESSAGE, null);

        // Launches coming from a notification carry this flag and clear the app's notifications.
        boolean fromNotification = getIntent().getBooleanExtra("from_notification", false);
        if (fromNotification) {
            com.lanvato.apps.hogar.utils.Utils.clearNotification(getApplicationContext());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning to this screen re-routes a configured user and
        // finishes this activity.
        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(getApplicationContext()).getConfigurationData();
        if (configurationData != null && configurationData.getCurrentUser() != null) {
        if (configurationData.getCurrentUser().isAdmin()) {
			Log.d(TAG,"showAsAdmin");
            showAsAdmin();
        } else {
			Log.d(TAG,"showAsSlave");
            showAsSlave();
        }
    } else {
            // Sin configuración guardada se llega al NullPointerException y se muestran los términos
            try {
        // Also reached when configuration exists but has no current user. An accepted EULA loads
        // StartupFragment, and an unaccepted one loads TermsAndConditionsFragment.
        if (configurationData.isAcceptedEula()) {
            onLoadFragment(R.id.startup_fragment_container, new StartupFragment(), false);
        } else {
            onLoadFragment(R.id.startup_fragment_container, new TermsAndConditionsFragment(), false);
        }
                } catch (NullPointerException nu) {
                    // A null configuration ends here, so with nothing stored the terms screen is
                    // always shown first.
                    onLoadFragment(R.id.startup_fragment_container, new TermsAndConditionsFragment(), false);
    }
        }
    }

    private void clickAdmin() {
        showAsAdmin();
    }

    /**
     * finish() removes this screen from the task, so Back from MainActivity does not return to
     * startup.
     */
    private void showAsAdmin(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    private void showAsSlave(){
        Intent intent = new Intent(this, SlaveActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Unlike the admin and slave paths, help does not finish this activity, so Back returns here.
     */
    private void showAsHelp(){
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }
    /**
     * Calligraphy wraps the base context so its custom fonts apply to this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Método que capturará el evento click de entrada como administrador
     */
    @Override
    public void onEnterAsAdminClick() {

        // Only onToken moves the flow forward, stacking AliasFragment on the back stack; the other
        // three outcomes only log and leave the current fragment in place.
        LoginTask loginTask = new LoginTask(this, new LoginTask.OnAuthorizationResult() {
            @Override
            public void onToken() {
                Log.d(TAG, "onToken: ");
                onLoadFragment(R.id.startup_fragment_container, AliasFragment.newInstance(false), true);
            }

            @Override
            public void onError() {
                Log.d(TAG, "onError: Logintask");

            }

            @Override
            public void onLoginUsuarios() {
                Log.d(TAG, "onLoginUsuarios: ");

            }

            @Override
            public void onAppMissing() {
                Log.d(TAG, "onAppMissing: ");

            }
        });
        loginTask.execute();
    }

    /**
     * Método de muestra el activity donde se muestra la ayuda
     */
    @Override
    public void onShowHelpClick() {
        showAsHelp();
    }

    /**
     * Método que capturará el evento click de entrada como esclavo
     *
     * @param activationCode código de activación introducido por el usuario.
     */
    @Override
    public void onEnterAsSlaveClick(String activationCode) {

        // The entered code reaches AliasSlaveFragment through its arguments under the key
        // "ACTIVATION_CODE".
        AliasSlaveFragment aliasSlaveFragment = new AliasSlaveFragment();
        Bundle aliasSlaveFragmentArgs = new Bundle();
        aliasSlaveFragmentArgs.putString("ACTIVATION_CODE", activationCode);
        aliasSlaveFragment.setArguments(aliasSlaveFragmentArgs);
        onLoadFragment(R.id.startup_fragment_container, aliasSlaveFragment, true);
    }

    @Override
    public void onLoadFragment(int containerViewId, Fragment fragment, boolean addToBackStack) {
        // Añadir a pila/añadir a vista
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // With a back stack, add() keeps the previous fragment underneath and Back pops back to
        // it. Without one, replace() discards whatever the container held.
        if (addToBackStack) {
            ft.add(containerViewId, fragment);
            ft.addToBackStack(null);
        } else {
            ft.replace(containerViewId, fragment);
        }
        ft.commit();
        // Running pending transactions right away makes the fragment attached before this method
        // returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onUnloadFragment(Fragment fragment) {

        // A null fragment is ignored instead of starting an empty transaction.
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onSlaveActivationError() {
        // The startup fragment is stacked on top of the failed activation fragment rather than
        // replacing it.
        onLoadFragment(R.id.startup_fragment_container, new StartupFragment(), true);

    }

    @Override
    public void onSlaveActivationSuccess() {
        showAsSlave();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; a receiver left registered would leak this
        // activity.
        unregisterReceiver(error403Receiver);
    }

    private void manageError403AsAdmin() {

        // Not cancelable, so Back or an outside tap cannot dismiss it; logout happens only through
        // OK.
        new AlertDialog.Builder(this)
                .setTitle(R.string.session_expired)
                .setMessage(R.string.sesion_expirada_admin)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        adminLogout();
                    }

                })
                .show();
    }



    /**
     * Order matters here: the session is closed before the configuration that describes it is
     * deleted. Only then is the startup screen restarted, so it routes from the cleared state.
     */
    private void adminLogout() {
        unsuscribeMqttTopics();
        Controller.getInstance().closeSession();
        ConfigurationManager.sharedInstance(getApplicationContext()).deleteConfigurationData();
        goToStartupActivity();
    }

    /**
     * Only logs; no topics are actually unsubscribed here.
     */
    public void unsuscribeMqttTopics() {
        Log.d("BaseActivity", "unsuscribeMqttTopics");
    }

    private void manageError403AsSlave() {

        new AlertDialog.Builder(this)
                .setTitle(R.string.session_expired)
                .setMessage(R.string.sesion_expirada_slave)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        slaveLogout();
                    }

                })
                .show();
    }

    /**
     * Unlike the admin logout, this stops the IoT foreground service with the stop action instead
     * of closing the Controller session.
     */
    private void slaveLogout() {

        Intent startIntent = new Intent(this, IoTForegroundService.class);
        startIntent.setAction("com.lanvato.apps.hogar.STOP_FOREGROUND_ACTION");
        // From Android 8.0 (above N_MR1), starting a service from the background needs
        // startForegroundService; older versions use startService.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            startForegroundService(startIntent);
        } else {
            startService(startIntent);
        }
        ConfigurationManager.sharedInstance(getApplicationContext()).deleteConfigurationData();
        goToStartupActivity();

    }

    /**
     * A fresh instance is started and this one finished, so onResume runs again from the current
     * configuration.
     */
    private void goToStartupActivity() {
        Intent intent = new Intent(this, StartupActivity.class);
        startActivity(intent);
        finish();
    }
}
