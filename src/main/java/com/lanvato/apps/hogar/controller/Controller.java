/*
 * Coordinates the app's main screen flow as a process-wide singleton that holds a weak reference
 * to the hosting activity and hands fragment navigation to a PagesImpl. start runs a LoginTask
 * whose success leads to registerAdminDevice, and startSDK then decides whether the IoT foreground
 * service runs before setFirstScreen swaps in the home fragment. startWaiting and stopWaiting
 * share a single progress dialog. Session expiry or logout removes the stored account, clears the
 * cache and restarts at StartupActivity. setMainMenu must be called first, since many methods skip
 * their work without a live activity.
 */
package com.lanvato.apps.hogar.controller;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCreateDeviceCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.BaseActivity;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.activity.StartupActivity;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.interactor.UserInteractor;
import com.lanvato.apps.hogar.presentation.view.AliasFragment;
import com.lanvato.apps.hogar.presentation.view.BaseFragment;
import com.lanvato.apps.hogar.presentation.view.HomeFragment;
import com.lanvato.apps.hogar.task.LoginTask;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.Utils;
import com.lanvato.apps.hogar.utils.ViewAnimationUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Observable;

/**
 * Implements PagesImpl.Listener so that changes to the page stack come back through
 * onFragmentChanged and switch the drawer indicator.
 */
public class Controller extends Observable implements PagesImpl.Listener {

    private static final String TAG = "Controller";
    /**
     * Set true by onLoginUsuarios and reset to false by onToken or onError; being public and
     * static, it is readable without the instance.
     */
    public static boolean tryLogin = false;

    private MaterialDialog progressDialog;
    /**
     * Assigned by the constructor itself, so any new Controller replaces the singleton; exit and
     * restart null it so the next getInstance builds a fresh one with new page state.
     */
    private static Controller instance;

    /**
     * Weak so the singleton does not keep a finished activity alive; most uses check get() against
     * null because the activity may already be gone.
     */
    public WeakReference<FragmentActivity> mainMenu;

    private PagesImpl mPages;
    private MobileApiService mSelectedService;

    /**
     * Supplied by start; updateEvents and showSnackBar skip when it is null, while startMqtt calls
     * it without a check.
     */
    private ControllerConection mainListener;
    private ActionBarDrawerToggle mToggle;
    /**
     * Latch that keeps the session-expired dialog from showing twice; nothing in this class sets
     * it back to false, so only a new Controller clears it.
     */
    private boolean sessionExpired = false;
    /**
     * Constant read only in the login error dialog; while false, confirming that dialog always
     * calls exit.
     */
    private static final boolean BYPASS_LOGIN = false;

    /**
     * Callbacks implemented by the hosting screen; this class invokes updateEvents, startMqtt and
     * showSnackBar on it.
     */
    public interface ControllerConection {
        void updateEvents();
        void changeFragment();
        void floatingButtonAnimation();
        void startMqtt();
        void showSnackBar(BaseActivity.SnackBarRetry snackBarRetry, String mess);
    }

    /**
     * Passing this to PagesImpl is what makes onFragmentChanged fire when pages change.
     */
    public Controller() {
        instance = this;
        mPages = new PagesImpl(this);
    }

    /**
     * The lock covers only this lazy creation; the constructor, exit and restart also assign
     * instance.
     */
    public static synchronized Controller getInstance() {
        if(instance == null) instance = new Controller();
        return instance;
    }

    public void updateEvents()
    {
        if(mainListener != null) mainListener.updateEvents();
    }

    public void showSnackBar(BaseActivity.SnackBarRetry snackBarRetry, String mess)
    {
        if(mainListener != null) mainListener.showSnackBar(snackBarRetry, mess);
    }

    public void setToggle(ActionBarDrawerToggle toggle)
    {
        this.mToggle = toggle;
    }

    /**
     * Unlike pushFragment, this goes through PagesImpl's four-argument overload with fixed values
     * 3 and true.
     */
    public void pushFirstFragment(BaseFragment fragment, String nameFragment) {
        mPages.pushFragment(fragment, 3, true, nameFragment);
    }

    public void pushFragment(BaseFragment fragest, String nameFragment) {
        mPages.pushFragment(fragest, nameFragment);
    }

    /**
     * Calls the same PagesImpl method with the same arguments as pushFragment.
     */
    public void pushFragmentBack(BaseFragment fragest, String nameFragment) {
        mPages.pushFragment(fragest, nameFragment);
    }

    /**
     * Returns false when mPages is null, when it reports nothing to pop, or when canPop throws a
     * NullPointerException, which is swallowed.
     */
    public boolean canPop()
    {
        boolean res = false;
        try {
            if (mPages!=null && mPages.canPop())
                res = true;
        } catch (NullPointerException e)
        {
        }

        return res;
    }

    public void popFragmentBack() {
        mPages.onPopFragment();
    }


    public int numFragmentBack() {
        return mPages.numFragmentsStack();
    }

    /**
     * A null activity still replaces the reference but leaves PagesImpl bound to its previous
     * activity.
     */
    public void setMainMenu(FragmentActivity main) {
        if(mainMenu != null) mainMenu = null;

        mainMenu = new WeakReference<>(main);
        if(main != null) mPages.setFragmentActivity(main);
    }

    /**
     * Dropping the singleton means the next getInstance starts with an empty page stack and no
     * listener.
     */
    private void exit()
    {
        if(mainMenu != null && mainMenu.get() != null) mainMenu.get().finish();
        instance = null;
    }

    /**
     * The current activity is finished and the singleton dropped, so the startup flow builds a new
     * Controller; CLEAR_TOP removes activities above StartupActivity if it is already in the task.
     */
    private void restart(Activity act){
        Log.d("Restart", "Restarting...");
        Intent i = new Intent(act, StartupActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.finish();
        act.startActivity(i);
        instance = null;
    }

    public void startMqtt() {
        mainListener.startMqtt();
    }

    /**
     * The listener is stored even without a live activity, but login only runs when one exists.
     * onToken moves on to device registration, onError shows a version dialog, onLoginUsuarios
     * marks a login in progress and onAppMissing exits.
     */
    public void start(ControllerConection mainListener, TresOllosCreateDeviceCallback callback, Context context) {
        this.mainListener = mainListener;
        if (isMainActive()) {
            new LoginTask(mainMenu.get(), new LoginTask.OnAuthorizationResult() {
                @Override
                public void onToken() {
                    // Cleared however the login ends, because onLoginUsuarios may have set it
                    // earlier.
                    tryLogin = false;
                    registerAdminDevice(callback, context);
                }

                @Override
                public void onError() {
                    tryLogin = false;
                    // A non-cancelable single-button dialog. Confirming it closes the app unless
                    // BYPASS_LOGIN is set, in which case it stores these fixed user and NIF values
                    // and goes straight to the home screen without registering a device.
                    CustomDialog dialog = new CustomDialog(new CustomDialog.DialogListener() {
                        @Override
                        public void ok(String alias) {
                            if (BYPASS_LOGIN) {
                                UserInteractor.setUser("00000000-0000-4000-8000-000000000000",context);
                                UserInteractor.setNifUser("00000000T",context);
                                setFirstScreen();
                            } else {
                                exit();
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    },context.getString(R.string.diferent_version), context.getString(R.string.need_same_version));
                    // The dialog attaches to the main activity, while its texts come from the
                    // passed context.
                    dialog.setAct(mainMenu.get());
                    dialog.setCancelable(false);
                    dialog.setSingleButton(true);
                    dialog.show();
                }

                @Override
                public void onLoginUsuarios() {
                    tryLogin = true;
                }

                @Override
                public void onAppMissing() {
                    exit();
                }
            }).execute();
        }
    }



    /**
     * Without a stored current user or alias it pushes AliasFragment instead of registering.
     * Otherwise it sends the alias and the saved FCM token to createAdminDevice, and callback gets
     * the result. Example: alias "" opens the alias screen; alias "x" with no saved token sends
     * "x" with an empty token.
     */
    public void registerAdminDevice(TresOllosCreateDeviceCallback callback, Context context) {
        Log.d(TAG, "Registando dispositivo de admin");
        TresOllosConfigurationData config = ConfigurationManager.sharedInstance(context).getConfigurationData();
        if (config != null && config.getCurrentUser() != null) {
            String alias = config.getCurrentUser().getAlias();

            // The try covers only the alias check; if pushFragment throws a NullPointerException,
            // it is logged and execution falls through to device creation with that same alias.
            try {
                if (alias == null || alias.length() == 0) {
                    Controller.getInstance().pushFragment(new AliasFragment(), "alias");
                    return;
                }
            } catch (NullPointerException e) {
                Log.d(TAG, "registerAdminDevice: " + Log.getStackTraceString(e));
            }

            // An empty string is sent when nothing has been saved under "token_fcm".
            String FCMToken = PreferenceManager.getDefaultSharedPreferences(context).getString("token_fcm", "");
            TresOllosManager.sharedInstance().createAdminDevice(new MobileApiDeviceRequest(alias, FCMToken,context), callback, context);

        } else {
            Controller.getInstance().pushFragment(new AliasFragment(), "alias");
        }
    }

    /**
     * Assumes configuration data exists. Each path ends in setFirstScreen: opting out stops the
     * service, opting in starts sensors and then starts the service on success or stops it on
     * error, and without a live activity the sensors are skipped.
     */
    public void startSDK(Context context) {
        if(!ConfigurationManager.sharedInstance(context).getConfigurationData().isSharingSensorData()){
            Log.d(TAG, "El usuario admin no quiere compartir sus datos");
            // Detener servicio aquí si es necesario porque el user no quiere compartir sus datos
            stopForegroundService();

            setFirstScreen();
        } else {
            Log.d(TAG, "Inicializando sensores...");
            if(mainMenu != null && mainMenu.get() != null){
                // The home screen waits for this callback, so it appears only after the sensors
                // report success or failure.
                TresOllosManager.sharedInstance().startReadingSensors(mainMenu.get(), new TresOllosCallback() {
                    @Override
                    public void onSuccess(Object response, boolean fromCache) {

                        Log.d(TAG, "Sensores inicializados correctamente");
                        startForegroundService();

                        setFirstScreen();
                    }

                    @Override
                    public void onError(TresOllosError error) {
                        Log.d(TAG, "Error inicializando sensores");

                        stopForegroundService();

                        setFirstScreen();
                    }
                });
            } else {
                setFirstScreen();

            }
        }
    }

    /**
     * Three guards run in order: a live activity, the SENSORS_RUNNING preference (treated as on
     * when absent), and whether IoTForegroundService is already running.
     */
    private void startForegroundService() {
        if(mainMenu == null || mainMenu.get() == null) {
            Log.d(TAG, "No se puede inciar el ForegroundService");
            return;
        }

        if(!PreferenceManager.getDefaultSharedPreferences(mainMenu.get()).getBoolean("SENSORS_RUNNING", true)){
            Log.d(TAG, "El usuario apagó los servicios, no es necesario hacer nada");
            return;
        }

        if(Utils.isMyServiceRunning(IoTForegroundService.class, mainMenu.get())) {
            Log.d(TAG, "El servicio YA está corriendo");
            return;
        }

        Log.d(TAG, "El servicio NO está corriendo -> Lo iniciamos");
        Activity act = mainMenu.get();

        Intent startIntent = new Intent(act, IoTForegroundService.class);
        startIntent.setAction("com.lanvato.apps.hogar.START_FOREGROUND_ACTION");
        // From API 26 a service started while the app may be in the background must go through
        // startForegroundService; older versions use startService.
        if (Build.VERSION.SDK_INT > 25) {
            act.startForegroundService(startIntent);
        }else {
            act.startService(startIntent);
        }
    }

    /**
     * Shutdown is requested by sending the service a STOP action intent, so the service handles
     * its own stop; nothing is sent if it is not running.
     */
    private void stopForegroundService() {
        if(mainMenu == null || mainMenu.get() == null) {
            Log.d(TAG, "No se puede detener el ForegroundService");
            return;
        }

        if(!Utils.isMyServiceRunning(IoTForegroundService.class, mainMenu.get())) {
            Log.d(TAG, "El servicio NO está corriendo");
            return;
        }

        Log.d(TAG, "El servicio está corriendo -> Lo paramos");
        Intent stopIntent = new Intent(mainMenu.get(), IoTForegroundService.class);
        stopIntent.setAction("com.lanvato.apps.hogar.STOP_FOREGROUND_ACTION");

        // Same version split as starting, so on API 26 and above the stop intent also goes through
        // startForegroundService.
        if (Build.VERSION.SDK_INT > 25) {
            mainMenu.get().startForegroundService(stopIntent);
        } else {
            mainMenu.get().startService(stopIntent);
        }
    }

    /**
     * Hides the progress dialog, re-expands the toolbar if hidden, replaces the main frame with
     * HomeFragment tagged "home" and lets PagesImpl hook the back stack again.
     * commitAllowingStateLoss keeps the commit from throwing when an async callback arrives after
     * the activity saved its state.
     */
    private void setFirstScreen() {
        if(mainMenu != null && mainMenu.get() != null){
            stopWaiting();
            FragmentTransaction ft = mainMenu.get().getSupportFragmentManager().beginTransaction();

            // The layout must contain R.id.toolbar, since findViewById's result is used without a
            // check.
            if (mainMenu.get().findViewById(R.id.toolbar).getVisibility() != View.VISIBLE)
                ViewAnimationUtils.expand(mainMenu.get().findViewById(R.id.toolbar));

            ft.replace(R.id.content_main_frame, new HomeFragment(), "home").commitAllowingStateLoss();
            mPages.overrideOnBackStack(mainMenu.get().getSupportFragmentManager());
        } else {
            Log.d(TAG, "setFirstScreen: Si la pantalla principal se queda en blanco es aquí");
        }
    }

    public boolean isMainActive()
    {
        return mainMenu != null && mainMenu.get()!=null;
    }

    public MobileApiService getSelectedService() {
        return mSelectedService;
    }

    public void setSelectedService(MobileApiService mSelectedService) {
        this.mSelectedService = mSelectedService;
    }


    /**
     * Only shown while the activity, cast to BaseActivity, reports itself visible. The dialog is
     * built once and reused, so its message is set only at creation: startWaiting("A") then
     * startWaiting("B") without stopWaiting still shows "A".
     */
    public void startWaiting(String message) {

        if(isMainActive() && mainMenu!=null
                && ((BaseActivity) mainMenu.get()).isActivityVisible()) {
            if (progressDialog == null) {
                progressDialog = new MaterialDialog.Builder(mainMenu.get()).
                        cancelable(false).content(message).progress(true, 0).build();
            }

            try {
                progressDialog.show();
            } catch (Exception e) {
                Log.d(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * The dialog is dropped only when it was showing and dismissed; one that was built but never
     * shown is kept and reused.
     */
    public void stopWaiting() {
        Log.d("dialog", "mController stop waiting");
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                Log.d(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * True only between a successful show and the next dismiss.
     */
    public boolean isLoading() {
        return (progressDialog != null && progressDialog.isShowing());
    }

    @Override
    public void onFragmentChanged() {
        showDrawer(!PagesImpl.isBackFragment());
    }

    public void showDrawer(boolean is) {
        if (mToggle!=null) {
            mToggle.setDrawerIndicatorEnabled(is);
        }
    }


    /**
     * Reads mainMenu without a null check, so setMainMenu must have been called.
     */
    public void showErrorPlayCamera() {
        showErrorPlayCamera(mainMenu.get());
    }

    /**
     * Needs an active MainActivity; a null actPlayer falls back to it. Both dialog callbacks are
     * empty, so the dialog only informs.
     */
    public void showErrorPlayCamera(Activity actPlayer) {

        if(mainMenu != null && mainMenu.get()!=null && ((MainActivity)mainMenu.get()).isActive()) {
            if (actPlayer == null)
                actPlayer = mainMenu.get();

            CustomDialog dialog = new CustomDialog(new CustomDialog.DialogListener() {

                @Override
                public void ok(String alias) {
                }

                @Override
                public void cancel() {
                }
            }, actPlayer.getString(R.string.alert), actPlayer.getString(R.string.cant_play_camera));

            dialog.setAct(actPlayer);
            dialog.setSingleButton(true);
            dialog.show();
        }
    }

    /**
     * The service is stopped even when the activity is inactive; the dialog appears only while
     * MainActivity is active.
     */
    public void sessionExpired(){
        if(mainMenu != null){
            stopForegroundService();
            if(mainMenu.get()!=null && ((MainActivity)mainMenu.get()).isActive()) {
                sessionExpired(mainMenu.get());
            }
        }
    }

    /**
     * Confirming logs out and deletes the SDK configuration; the dialog cannot be dismissed any
     * other way, and cancel does nothing.
     */
    public void sessionExpired(Activity act){
        if(!sessionExpired) {
            sessionExpired = true;

            CustomDialog dialog = new CustomDialog(new CustomDialog.DialogListener() {
                @Override
                public void ok(String alias) {
                    closeSession(act);
                    // closeSession only starts its AsyncTask, so this deletion runs while the
                    // logout work is still pending.
                    ConfigurationManager.sharedInstance(act).deleteConfigurationData();
                }

                @Override
                public void cancel() {

                }
            }, act.getString(R.string.alert), act.getString(R.string.session_expired));

            dialog.setAct(act);
            dialog.setCancelable(false);
            dialog.setSingleButton(true);
            dialog.show();
        }
    }

    /**
     * The catch handles a null mainMenu, which makes get() throw here.
     */
    public void closeSession() {
        try{
            closeSession(mainMenu.get());
        } catch (NullPointerException e){
            Log.d(TAG, "closeSession: " + Log.getStackTraceString(e));
        }
    }


    /**
     * With a cached token, onPreExecute stops the service and shows the dialog, the background
     * step invalidates the token, removes the account whose name matches the NIF ignoring case,
     * then clears notifications and cache, and onPostExecute hides the dialog and restarts.
     * Without a token it clears the cache and restarts from the main activity.
     */
    public void closeSession(Activity act) {
        if(MemCache.getInstance(act).getUserToken()!= null) {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    try {
                        Log.v("Token invalidated", MemCache.getInstance(act).getUserToken());

                        AccountManager am = AccountManager.get(act);
                        am.invalidateAuthToken("com.imaxin.android.clienter", MemCache.getInstance(act).getUserToken());

                        Account[] accounts = am.getAccountsByType("com.imaxin.android.clienter");

                        String user = MemCache.getInstance(act).getNifUser();

                        for (Account account : accounts) {
                            if (account.name != null && account.name.equalsIgnoreCase(user)) {
                                Log.i("closesesion", "User: " + user);
                                am.clearPassword(account);
                                // getResult blocks until removal finishes, which is allowed here
                                // because doInBackground runs off the main thread; it can throw
                                // the exceptions caught below.
                                AccountManagerFuture<Boolean> bool = am.removeAccount(account, null, null);
                                if (bool.getResult() != null)
                                    Log.i("closesesion", bool.getResult().toString());
                            }
                        }
                    } catch (OperationCanceledException | AuthenticatorException | IOException e) {
                        // An exception ends the account loop early, but notifications and cache
                        // are still cleared afterwards.
                        e.printStackTrace();
                    }
                    Utils.clearNotification(act);

                    MemCache.getInstance(act).clearCacheAndDisco();
                    return "";
                }

                @Override
                protected void onPreExecute() {
                    stopForegroundService();
                    startWaiting(act.getString(R.string.cerrar_sesion));
                }

                @Override
                protected void onPostExecute(String html) {
                    stopWaiting();
                    if(act != null)
                        restart(act);
                }
            }.execute();
        }else{
            MemCache.getInstance(act).clearCacheAndDisco();
            restart(mainMenu.get());
        }
    }

    /**
     * Dereferences mainMenu directly, so it throws if setMainMenu was never called.
     */
    public Activity getActivity() {
        return mainMenu.get();
    }


}
