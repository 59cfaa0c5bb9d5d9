/*
 * Listener for setting an avatar: a data-less success or a TresOllosError.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

public interface TresOllosSetAvatarCallback {
    void onSetAvatarSuccess();

    void onSetAvatarError(TresOllosError error);
}
