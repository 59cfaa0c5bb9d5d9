/*
 * Listener for a service group request: a data-less success, or one of two TresOllosError methods.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

public interface TresOllosServiceGroupCallback {

    void onGetServiceGroupSuccess();

    void onGetServiceGroupFailure(TresOllosError error);

    void onGetServiceGroupError(TresOllosError error);

}
