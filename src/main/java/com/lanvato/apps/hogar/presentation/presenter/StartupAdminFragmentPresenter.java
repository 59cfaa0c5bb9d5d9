package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

/**
 * Interface for the admin login with user and password
 */
public interface StartupAdminFragmentPresenter {

    Context getContext();

    void loginTask(String user, String password);
}
