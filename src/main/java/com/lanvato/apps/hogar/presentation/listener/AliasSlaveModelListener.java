/*
 * Callbacks reporting activation success, an activation error message, or a plain message.
 */
package com.lanvato.apps.hogar.presentation.listener;

public interface AliasSlaveModelListener {

    void onActivationSuccess();
    void onActivatiorError(String errorMessage);

    void showMessage(String message);

}
