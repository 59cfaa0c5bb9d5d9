package com.melrotra.apps.tresollos.sdk.manager;

import android.support.annotation.Nullable;

import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

/**
 * @class TresOllosCallback
 * @brief Interface used as listener for all Server request
 */
public interface TresOllosCallback {
    /**
     * result may be null, so check it before use; the flag carries the special 301 case.
     */
    void onSuccess(@Nullable Object result, boolean isSpecialCode301);

    void onError(TresOllosError error);
}
