package com.lanvato.apps.hogar.presentation.listener;

import android.support.v4.app.Fragment;

/**
 * Results of the admin login with user and password
 */
public interface StartupAdminFragmentListener {

    void onLoginSuccess(Fragment fragment);

    void onError(String msg);
}
