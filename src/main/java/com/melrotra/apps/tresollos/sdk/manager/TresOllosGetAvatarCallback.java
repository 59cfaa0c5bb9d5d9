package com.melrotra.apps.tresollos.sdk.manager;

import android.graphics.Bitmap;

import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

public interface TresOllosGetAvatarCallback {
    void onGetAvatarSuccess(String itemId, Bitmap imageBitmap);

    /**
     * Errors report the requested avatar name (null for sensor avatars) as well as the item id.
     */
    void onGetAvatarError(String itemId, String avatarName, TresOllosError error);
}
