package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

/**
 * Call back used to get device response from server
 */
public interface TresOllosCreateDeviceCallback {
    void onCreateSuccess(MobileApiAdminDeviceResponse device);

    /**
     * Error path; it receives a TresOllosError and no device.
     */
    void onCreateError(TresOllosError error);
}
