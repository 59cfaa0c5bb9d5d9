/*
 * Reports an avatar marker result keyed by item id: a Bitmap on success, otherwise a
 * TresOllosError.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import android.graphics.Bitmap;

import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

public interface TresOllosGetAvatarMarkerCallback {
    void onGetAvatarMarkerSuccess(String itemId, Bitmap imageBitmap);

    void onGetAvatarMarkerError(String itemId, TresOllosError error);
}
