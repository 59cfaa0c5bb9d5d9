/*
 * Listener that receives a list of MobileApiEvent on success, or a TresOllosError through one of
 * two distinct error methods.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEvent;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

public interface TresOllosEventsCallBack {
    void onGetSuccess(List<MobileApiEvent> events);

    void onErrorResponse(TresOllosError error);

    void onError(TresOllosError error);
}
