package com.lanvato.apps.hogar.testing;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * The sign-in app behind LoginTask (account type com.imaxin.android.clienter) as a host: {@link #install} gives the
 * account manager its authenticator, an account named by the user's NIF and a token, as that app does once the user
 * signed in. Robolectric's account manager shadow lacks getAuthTokenByFeatures (the real one reaches a null context):
 * this shadow answers it as the framework does, from the account of the type (none: add an account, one: its token).
 * Registered for every test in robolectric.properties.
 */
@Implements(AccountManager.class)
public class SignInApp extends ShadowAccountManager {

    public static final String ACCOUNT_TYPE = "com.imaxin.android.clienter";

    public static void install(String nif, String token) {
        SignInApp accounts = Shadow.extract(AccountManager.get(RuntimeEnvironment.getApplication()));
        Account account = new Account(nif, ACCOUNT_TYPE);
        accounts.addAuthenticator(ACCOUNT_TYPE);
        accounts.addAccount(account);
        accounts.setAuthToken(account, ACCOUNT_TYPE, token);
    }

    @Implementation
    protected AccountManagerFuture<Bundle> getAuthTokenByFeatures(String accountType, String authTokenType,
            String[] features, Activity activity, Bundle addAccountOptions, Bundle getAuthTokenOptions,
            AccountManagerCallback<Bundle> callback, Handler handler) {
        Account[] accounts = getAccountsByType(accountType);
        if (accounts.length == 1) {
            return getAuthToken(accounts[0], authTokenType, getAuthTokenOptions, activity, callback, handler);
        }
        return addAccount(accountType, authTokenType, features, addAccountOptions, activity, callback, handler);
    }
}
