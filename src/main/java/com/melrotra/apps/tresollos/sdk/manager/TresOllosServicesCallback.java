/*
 * Listener that receives a list of MobileApiService on success, or a TresOllosError through either
 * of two distinct methods.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

public interface TresOllosServicesCallback {
    void onGetServicesSuccess(List<MobileApiService> services);

    void onGetServicesFailure(TresOllosError error);

    void onGetServicesError(TresOllosError error);
}
