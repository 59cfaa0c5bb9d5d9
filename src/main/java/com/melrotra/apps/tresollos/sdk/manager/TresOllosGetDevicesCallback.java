/*
 * Listener with one method for each outcome: the MobileApiDevice list on success, or a single
 * TresOllosError on failure.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

/**
 * Callback for devices
 */
public interface TresOllosGetDevicesCallback {
    void onGetDevicesSuccess(List<MobileApiDevice> devices);

    void onGetDevicesError(TresOllosError error);
}
