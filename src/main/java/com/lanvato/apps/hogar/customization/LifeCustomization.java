package com.lanvato.apps.hogar.customization;

import android.content.Context;
import android.graphics.Bitmap;

import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;

import java.util.List;

/**
 * Customization of the "life" flavor (operator K): the TresOllos screens with the K avatar set.
 */
public class LifeCustomization extends TresOllosCustomization {

    @Override
    public List<String> getAvatars() {
        return SdkConstants.AVATARS_K;
    }

    @Override
    public Bitmap getDefaultAvatar(Context context) {
        // "controlr" belongs to the R set only: the first avatar of the K set is the default one.
        return getDefaultAvatar(context, getAvatars().get(0));
    }
}
