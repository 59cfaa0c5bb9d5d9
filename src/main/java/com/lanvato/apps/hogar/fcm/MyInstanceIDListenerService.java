/*
 * Runs on each Firebase token refresh. It stores the new token in the default preferences and,
 * when the SDK configuration has a current user who is an admin, registers the token as an admin
 * device. Registration reads the token back from preferences, so the store in onTokenRefresh must
 * happen first. Failures from createAdminDevice come back through onCreateError, which retries a
 * limited number of times.
 */
package com.lanvato.apps.hogar.fcm;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCreateDeviceCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.Utils;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService implements TresOllosCreateDeviceCallback {

    private static final String TAG = "RegIntentService";
    public static final String TOKEN_FCM = "token_fcm";
    private static final int MAX_RETRIES = 3;
    /**
     * Retry count for the current refresh; reset in onTokenRefresh and incremented in
     * onCreateError.
     */
    private int mRetries;

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        Utils.appendStringToFile("FCM token: " + refreshedToken, 101);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.edit().putString(TOKEN_FCM, refreshedToken).apply();

        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(this).getConfigurationData();
        if (configurationData != null && configurationData.getCurrentUser() != null) {
            if (configurationData.getCurrentUser().isAdmin()) {
                // Reset before each registration so every refresh gets its own retry budget.
                mRetries = 0;
                updateFirebaseToken();
            }
        }
    }

    private void updateFirebaseToken() {
        Log.d(TAG, "Actualizando token fcm");

        //Registra el token de fcm del usuario actual
        TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(this).getConfigurationData();

        // Checked again because retries reach this method from onCreateError, not through the
        // check in onTokenRefresh.
        if (tresOllosConfigurationData == null || tresOllosConfigurationData.getCurrentUser() == null) {
            return;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to an empty string when nothing was stored.
        String tokenFcm = sharedPreferences.getString(TOKEN_FCM, "");
        String alias = tresOllosConfigurationData.getCurrentUser().getAlias();
        MobileApiDeviceRequest request = new MobileApiDeviceRequest(alias, tokenFcm, this);

        TresOllosManager manager = TresOllosManager.sharedInstance();
        // This service is passed both as the context and as the callback that receives success or
        // error.
        manager.createAdminDevice(request, this, this);
    }

    @Override
    public void onCreateSuccess(MobileApiAdminDeviceResponse body) {

    }

    @Override
    public void onCreateError(TresOllosError tresOllosError) {
        // A few retries per token refresh, not an endless loop while the server refuses it.
        if (mRetries++ < MAX_RETRIES) {
            // The increment happens after the test: the counts 0, 1 and 2 pass and 3 fails, so
            // there are at most three retries, four attempts in all.
            updateFirebaseToken();
        }
    }
}
