/*
 * Listener for getting, updating and deleting a range, with one success method and two distinct
 * TresOllosError methods per operation. Only the get success carries data, a MobileApiRange.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRange;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

public interface TresOllosRangesCallback {

    void onGetRangeSuccess(MobileApiRange range);

    void onGetRangeFailure(TresOllosError error);

    void onGetRangeError(TresOllosError error);

    void onUpdateRangeSuccess();

    void onUpdateRangeFailure(TresOllosError error);

    void onUpdateRangeError(TresOllosError error);

    void onDeleteRangeSuccess();

    void onDeleteRangeFailure(TresOllosError error);

    void onDeleteRangeError(TresOllosError error);
}
