package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

/**
 * Call back used to notify about slave device register response
 */
public interface TresOllosCreateSlaveDeviceCallback {
    /**
     * Success carries no payload; only completion of the register is reported.
     */
    void onCreateSuccess();

    void onCreateError(TresOllosError error);
}
