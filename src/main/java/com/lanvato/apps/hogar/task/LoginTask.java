/*
 * Signs the user in through Android's AccountManager. onPreExecute shows a progress dialog.
 * doInBackground then requests an auth token for the account type, which may open account screens
 * on the activity, saves the token and account name through UserInteractor, and maps the outcome
 * or exception to an AuthorizationResult. On the UI thread, onPostExecute dismisses the dialog and
 * dispatches by result. Success enables user configuration, stores the session token and calls
 * onToken. An authenticator error shows a store dialog that ends in onAppMissing. A cancellation
 * goes to onLoginUsuarios, and an I/O error goes to onError.
 */
package com.lanvato.apps.hogar.task;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.interactor.UserInteractor;
import com.lanvato.apps.hogar.utils.CustomDialog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class LoginTask extends AsyncTask<Void, Void, LoginTask.AuthorizationResult> {

    /**
     * The token type and account type hold the same value, and both are passed to
     * getAuthTokenByFeatures.
     */
    public static final String AUTHORIZATION_TOKEN_TYPE = "com.imaxin.android.clienter";
    public static final String ACCOUNT_TYPE = "com.imaxin.android.clienter";    private static final String LOGIN_TAG = "login";
    private final static String DO_IN_BACKGROUND_TAG = "login";
    private static final String MARKET_URL = "market://details?id=com.melrotra.apps.cliente.autenticacion";
    private static final String TAG = "LoginTask";
    /**
     * Outcome of doInBackground. Each value selects exactly one branch in onPostExecute.
     */
    enum AuthorizationResult {
        AUTHORIZATION_RESULT_OK,
        AUTHORIZATION_RESULT_AUTHENTICATOR_ERROR,
        AUTHORIZATION_RESULT_CANCELLED,
        AUTHORIZATION_RESULT_ERROR
    }
    private Activity mActivity;
    private String mToken;
    private ProgressDialog mProgressDialog;
    private OnAuthorizationResult mResultListener;


    /**
     * Only one of these callbacks fires per run. onAppMissing waits until the user answers the
     * dialog.
     */
    public interface OnAuthorizationResult {
        void onToken();

        void onError();

        void onLoginUsuarios();

        void onAppMissing();
    }

    public LoginTask(@NonNull Activity activity, OnAuthorizationResult result) {
        Log.d(LOGIN_TAG, "nueva instancia");
        mActivity = activity;
        mResultListener = result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // An indeterminate dialog shown on the UI thread before the background work starts. Its
        // title and message come from string resources.
        mProgressDialog = ProgressDialog.show(mActivity, mActivity.getString(R.string.authorization_loading), mActivity.getString(R.string.authorization_wait_please), true);
        Log.d(LOGIN_TAG, "onpreexecute");
    }


    @Override
    protected AuthorizationResult doInBackground(Void... voids) {
        try {
            Log.i(LOGIN_TAG, "paso 1");
            AccountManager am = AccountManager.get(mActivity);
            Log.i(LOGIN_TAG, "paso 2");
            // Passing the activity lets AccountManager start its own screens to pick or add an
            // account. Null features mean no account features are required.
            AccountManagerFuture<Bundle> amf =
                    am.getAuthTokenByFeatures(AUTHORIZATION_TOKEN_TYPE, ACCOUNT_TYPE, null, mActivity, null, null, null, null);
            Log.i(LOGIN_TAG, "paso 3");
                // getResult blocks for up to 30 seconds. Once the future has completed, the later
                // calls return the same bundle without waiting again.
                Log.i(TAG, LOGIN_TAG +amf.getResult(30, TimeUnit.SECONDS).size());

            // "authtoken" and "authAccount" are AccountManager's standard keys for the token and
            // the account name.
            mToken = amf.getResult(30, TimeUnit.SECONDS).getString("authtoken");
            final String nifUser = amf.getResult(30, TimeUnit.SECONDS).getString("authAccount");


            Log.i(DO_IN_BACKGROUND_TAG, "Nif:" + nifUser);

            // Both values are stored before OK is returned. mToken is also kept so onPostExecute
            // can save it as the session token.
            UserInteractor.setUser(mToken, mActivity);
            UserInteractor.setNifUser(nifUser, mActivity);
        } catch (AuthenticatorException e) {
            return AuthorizationResult.AUTHORIZATION_RESULT_AUTHENTICATOR_ERROR;
        } catch (OperationCanceledException operationCancelledException) {
            Log.i(TAG, LOGIN_TAG+ operationCancelledException.getMessage());
            Log.i(TAG, LOGIN_TAG+ operationCancelledException.getCause());
            Log.i(TAG, LOGIN_TAG+ operationCancelledException.getLocalizedMessage());
            // Each stack frame is logged on its own line before the cancelled result is returned.
            for ( StackTraceElement s: operationCancelledException.getStackTrace()
                 ) {
                Log.i(TAG, LOGIN_TAG+s.toString());
            }

            return AuthorizationResult.AUTHORIZATION_RESULT_CANCELLED;
        } catch (IOException e) {
            return AuthorizationResult.AUTHORIZATION_RESULT_ERROR;
        }

        return AuthorizationResult.AUTHORIZATION_RESULT_OK;
    }

    /**
     * Writes the token into the shared configuration as its session token, creating a
     * configuration object if none exists yet. A null token leaves the configuration unchanged.
     */
    private void saveToken(String token) {
        if (token != null) {
            TresOllosConfigurationData data = ConfigurationManager.sharedInstance(mActivity)
                    .getConfigurationData();
            if (data == null) {
                data = new TresOllosConfigurationData();
            }
            data.setSessionToken(token);

            ConfigurationManager.sharedInstance(mActivity)
                    .setConfigurationData(data);
        }
    }

    @Override
    protected void onPostExecute(AuthorizationResult result) {
        Log.i(LOGIN_TAG, "postexecute: " + result.toString());
        // The dialog is closed before any branch runs, so no listener callback sees it still
        // showing.
        dismissProgressDialog();
        switch (result) {
            case AUTHORIZATION_RESULT_OK:
                // Configuration is enabled and the token saved before onToken runs, so the
                // listener sees the stored session.
                TresOllosManager.sharedInstance()
                        .toggleUserConfiguration(true, mActivity);
                saveToken(mToken);
                mResultListener.onToken();
                break;
            case AUTHORIZATION_RESULT_AUTHENTICATOR_ERROR:
                showMissingAppAlert();
                break;
            case AUTHORIZATION_RESULT_CANCELLED:
                mResultListener.onLoginUsuarios();
                break;
            case AUTHORIZATION_RESULT_ERROR:
                mResultListener.onError();
                break;
        }
    }

    private void dismissProgressDialog() {
        // dismiss can throw, for example when the activity's window is already gone. The error is
        // logged and ignored.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception ex) {
                Log.d(TAG, ex.getLocalizedMessage());
            }
        }
    }

    private void showMissingAppAlert() {
        CustomDialog dialog = new CustomDialog(new CustomDialog.DialogListener() {
            @Override
            public void ok(String alias) {
                final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse(MARKET_URL));
                // The store screen starts only if some app handles the intent. In every case the
                // listener then gets onAppMissing.
                if (marketIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                    try {
                        mActivity.startActivity(marketIntent);
                    } catch (Exception ex) {
                        Log.d(TAG, ex.getLocalizedMessage());
                    }
                }
                mResultListener.onAppMissing();
            }

            @Override
            public void cancel() {
                mResultListener.onAppMissing();
            }
        }, mActivity.getString(R.string.authorization_app_missing_title), mActivity.getString(R.string.authorization_app_missing_message));
        // Not cancelable, so the dialog closes only through ok or cancel, and both call
        // onAppMissing.
        dialog.setCancelable(false);
        dialog.setAct(mActivity);
        dialog.show();
    }
}
