/*
 * Listener with two success paths, a MobileApiItem list and a single MobileApiItemStatus. It also
 * has two error methods that each carry a TresOllosError, so an implementer handles both result
 * kinds.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

public interface TresOllosItemsCallback {
    void onGetMobileItemsSuccess(List<MobileApiItem> list);

    void onErrorResponse(TresOllosError error);

    void onError(TresOllosError error);

    void onGetMobileItemStatusSuccess(MobileApiItemStatus mobileApiItemStatus);
}
