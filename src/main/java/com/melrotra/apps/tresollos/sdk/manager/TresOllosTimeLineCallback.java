/*
 * Listener that receives one MobileApiTimeline on success, or a TresOllosError through its single
 * error method.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimeline;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

public interface TresOllosTimeLineCallback {
    void onGetSuccess(MobileApiTimeline timeline);

    void onGetListError(TresOllosError error);
}
