package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.DeviceVO;

import java.util.List;

/**
 * Finds this phone among the devices registered on the back end.
 */
public class AliasInteractor {

    /**
     * The device whose uuid matches this phone's, ignoring case, or null.
     */
    public static DeviceVO deviceIsRegistered(List<DeviceVO> devices, Context context) {
        String uuid = MemCache.getInstance(context).getDeviceUuid();
        if (devices != null) {
            for (DeviceVO device : devices) {
                if (uuid.equalsIgnoreCase(device.getUuid())) {
                    return device;
                }
            }
        }
        return null;
    }
}
