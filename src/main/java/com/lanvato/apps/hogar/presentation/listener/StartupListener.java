/*
 * Callbacks for a startup flow: loading or unloading fragments in a container, help, entering as
 * admin, and entering as slave with an activation key and its outcome.
 */
package com.lanvato.apps.hogar.presentation.listener;

import android.support.v4.app.Fragment;

public interface StartupListener {

    void onLoadFragment(int containerViewId, Fragment fragment, boolean addToBackStack);

    void onUnloadFragment(Fragment fragment);

    void onShowHelpClick();

    void onEnterAsAdminClick();

    void onEnterAsSlaveClick(String activationKey);
    void onSlaveActivationSuccess();
    void onSlaveActivationError();

}
