/*
 * Fetches the device list through the SDK singleton, then walks it one device at a time,
 * requesting the avatar and then the marker before moving on, so at most one image request is in
 * flight. Each step checks the SDK configuration again; once it is gone the chain ends and the
 * listener gets no call at all. An image failure never aborts the chain, because the
 * customization's default avatar takes its place. Devices are changed in place and the same list
 * instance is delivered.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.utils.SimpleListener;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetAvatarCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetAvatarMarkerCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetDevicesCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

/**
 * Lists the user's devices (those with a back-end sensor) through the SDK, each with its avatar
 * and map marker, as DeviceDetailPresenterFragmentImpl loads them for one device: the default
 * avatar when one fails. The list is delivered once every device has both.
 */
public class ManagedDevicesInteractor {

    /**
     * For one getDevices call this receives either the filled device list or an error with code 0,
     * or nothing if the session closes meanwhile.
     */
    private SimpleListener<List<MobileApiDevice>> mListener;
    private Context mContext;

    public ManagedDevicesInteractor(SimpleListener<List<MobileApiDevice>> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    public void getDevices() {
        if (sessionClosed()) {
            return;
        }
        TresOllosManager.sharedInstance().getDevices(true, new TresOllosGetDevicesCallback() {
            @Override
            public void onGetDevicesSuccess(List<MobileApiDevice> devices) {
                // An empty list is delivered at once; loadAvatar would reach the same result
                // through index 0 equal to size 0.
                if (devices.isEmpty()) {
                    mListener.onResponse(devices);
                } else {
                    loadAvatar(devices, 0);
                }
            }

            @Override
            public void onGetDevicesError(TresOllosError error) {
                // Code 0 is the only error code this class reports; the SDK's message is passed
                // through.
                mListener.onError(0, error.getErrorMessage(), mContext);
            }
        }, mContext);
    }

    /**
     * Loads the avatar and marker of devices[index], then of the next one.
     */
    private void loadAvatar(final List<MobileApiDevice> devices, final int index) {
        if (sessionClosed()) {
            return;
        }
        // The chain ends when the last marker callback calls with index + 1. For three devices the
        // order is avatar 0, marker 0, avatar 1, marker 1, avatar 2, marker 2, then delivery at
        // index 3.
        if (index == devices.size()) {
            mListener.onResponse(devices);
            return;
        }
        final MobileApiDevice device = devices.get(index);
        // Built before the avatar request so both avatar outcomes hand the same marker step to
        // loadMarker; each marker outcome moves the chain forward exactly once.
        final TresOllosGetAvatarMarkerCallback markerCallback = new TresOllosGetAvatarMarkerCallback() {
            @Override
            public void onGetAvatarMarkerSuccess(String itemId, Bitmap imageBitmap) {
                // A received marker is scaled to 84 by 84 pixels without filtering, while the
                // default avatar is used unscaled; a null bitmap is treated like an error.
                device.setAvatarMarker(imageBitmap != null ? Bitmap.createScaledBitmap(imageBitmap, 84, 84, false)
                        : CustomizationFactory.getCustomization().getDefaultAvatar(mContext));
                loadAvatar(devices, index + 1);
            }

            @Override
            public void onGetAvatarMarkerError(String itemId, TresOllosError error) {
                device.setAvatarMarker(CustomizationFactory.getCustomization().getDefaultAvatar(mContext));
                loadAvatar(devices, index + 1);
            }
        };
        // Avatar and marker are both looked up by the device's back-end sensor id.
        TresOllosManager.sharedInstance().getSensorAvatar(mContext, device.getBackendSensorId(), new TresOllosGetAvatarCallback() {
            @Override
            public void onGetAvatarSuccess(String itemId, Bitmap imageBitmap) {
                device.setAvatar(imageBitmap != null ? imageBitmap : CustomizationFactory.getCustomization().getDefaultAvatar(mContext));
                loadMarker(device, markerCallback);
            }

            @Override
            public void onGetAvatarError(String itemId, String avatarName, TresOllosError error) {
                device.setAvatar(CustomizationFactory.getCustomization().getDefaultAvatar(mContext));
                loadMarker(device, markerCallback);
            }
        });
    }

    /**
     * The session is checked again because time has passed since the avatar request; if it is
     * closed, the marker callback never runs and the chain stops here.
     */
    private void loadMarker(MobileApiDevice device, TresOllosGetAvatarMarkerCallback markerCallback) {
        if (!sessionClosed()) {
            TresOllosManager.sharedInstance().getSensorAvatarMarker(mContext, device.getBackendSensorId(), markerCallback);
        }
    }

    /**
     * Closing the session meanwhile deletes the SDK configuration that the avatar calls read: the chain stops.
     */
    private boolean sessionClosed() {
        // Every step of the chain runs this test before calling the SDK.
        return ConfigurationManager.sharedInstance(mContext).getConfigurationData() == null;
    }
}
