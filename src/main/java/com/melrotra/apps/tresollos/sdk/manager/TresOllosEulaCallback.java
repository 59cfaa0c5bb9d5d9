/*
 * Listener with four outcomes: a plain success, a delivered MobileApiEula, and two distinct
 * methods that each carry a TresOllosError.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEula;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

public interface TresOllosEulaCallback {
    void onGetSuccess();

    void onGetError(TresOllosError error);

    void onGetEulaOnMessage(MobileApiEula eula);

    void onGetSucessError(TresOllosError error);
}
