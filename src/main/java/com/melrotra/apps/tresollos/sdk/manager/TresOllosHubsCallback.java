/*
 * Listener for a hub list: MobileApiHub items on success, or a TresOllosError through either of
 * two error methods.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiHub;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

public interface TresOllosHubsCallback {
    void onGetHubsSuccess(List<MobileApiHub> list);

    void onErrorResponse(TresOllosError error);

    void onError(TresOllosError error);
}
