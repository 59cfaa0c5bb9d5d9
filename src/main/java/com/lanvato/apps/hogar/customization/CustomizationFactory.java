/*
 * Returns a new Customization on each call: LifeCustomization for one exact flavor name,
 * TresOllosCustomization for every other flavor.
 */
package com.lanvato.apps.hogar.customization;

import com.lanvato.apps.hogar.BuildConfig;

public class CustomizationFactory {

    private CustomizationFactory() {
        throw new IllegalStateException("Utility class");
    }

    public static Customization getCustomization() {
        return BuildConfig.FLAVOR.equals("life") ? new LifeCustomization() : new TresOllosCustomization();
    }
}
