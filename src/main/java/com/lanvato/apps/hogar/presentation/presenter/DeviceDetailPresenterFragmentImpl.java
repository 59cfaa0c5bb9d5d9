/*
 * Loads and presents the detail of one device rebuilt from fragment arguments. onCreate starts a
 * fixed chain of SDK calls: the avatar first, then the avatar marker, each falling back to the
 * customization's default avatar on error. Only after both does goToDetail show the avatar,
 * request the item status and initialise the view. The status object is created once and kept,
 * arriving status data is copied into it, and getLocationInfo reverse-geocodes its latitude and
 * longitude for the view. SDK errors are forwarded to the listener as messages.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetAvatarCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetAvatarMarkerCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosItemsCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.LocationUtils;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.presentation.listener.DeviceDetailFragmentListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailPresenterFragmentImpl implements DeviceDetailPresenterFragment,
        TresOllosItemsCallback, TresOllosGetAvatarCallback, TresOllosGetAvatarMarkerCallback {

    private static final String TAG = "DeviceDetailPresenterFr";
    private final DeviceDetailFragmentListener mDeviceDetailFragmentListener;
    /**
     * Created in the constructor and never replaced, so the instance handed to onInit is the same
     * one later filled by onGetMobileItemStatusSuccess and returned by getCurrentStatus.
     */
    private MobileApiItemStatus mMobileApiItemStatus;
    /**
     * Three fixed values, 0, 1 and 2, passed unchanged to onInit.
     */
    private final ArrayList<Integer> listViewModel = new ArrayList<Integer>() {
        {
            add(0);
            add(1);
            add(2);
        }
    };
    private MobileApiDevice mMobileApiDevice;
    private Context mContext;

    public DeviceDetailPresenterFragmentImpl(Bundle bundle,
                                             DeviceDetailFragmentListener deviceDetailFragmentListener,
                                             Context context) {
        mMobileApiItemStatus = new MobileApiItemStatus();
        this.mDeviceDetailFragmentListener = deviceDetailFragmentListener;

        // Without arguments there is no device and no context; the error is reported here and
        // again by onCreate, which then makes no SDK calls.
        if (bundle != null) {
            mMobileApiDevice = new MobileApiDevice(
                    bundle.getString("id"),
                    bundle.getString("hubId"),
                    bundle.getString("backendSensorId"),
                    bundle.getString("alias"));
            mContext = context;
        } else {
            this.mDeviceDetailFragmentListener.onErroloading();
        }
    }

    @Override
    public void onCreate() {
        if (mMobileApiDevice != null) {
            TresOllosManager.sharedInstance().getSensorAvatar(
                    mContext, mMobileApiDevice.getBackendSensorId(), this);
        } else {
            this.mDeviceDetailFragmentListener.onErroloading();
        }
    }

    @Override
    public void getLocationInfo() {
        // Uses whatever coordinates the status holds at call time, so it depends on a status
        // response having arrived first.
        Location location = new Location("status");
        location.setLatitude(mMobileApiItemStatus.getLat());
        location.setLongitude(mMobileApiItemStatus.getLng());
        LocationUtils locationUtils = new LocationUtils();
        locationUtils.getAddressFromLocation(location, mContext, new LocationUtils.LocationUtilsCallback() {
            @Override
            public void onReverseGeocodeSuccess(Address address) {
                mDeviceDetailFragmentListener.printLocationInfo(address.getThoroughfare(), address.getLocality());
            }

            @Override
            public void onReverseGeocodeError(String error) {
                mDeviceDetailFragmentListener.onReverseGeocodeError();
                Log.d(TAG, "onReverseGeocodeError: " + error);
            }
        });
    }

    @Override
    public MobileApiItemStatus getCurrentStatus() {
        return mMobileApiItemStatus;
    }


    /**
     * Item-list results are not used by this screen; only the single item status is handled.
     */
    @Override
    public void onGetMobileItemsSuccess(List<MobileApiItem> data) {

    }

    @Override
    public void onGetMobileItemStatusSuccess(MobileApiItemStatus data) {
        // Copies into the existing instance instead of replacing it, keeping the reference the
        // view got from onInit; every status update is passed on with the flag true.
        mMobileApiItemStatus.setObject(data);
        mDeviceDetailFragmentListener.onStatus(mMobileApiItemStatus,true);
    }

    @Override
    public void onErrorResponse(TresOllosError error) {
        this.mDeviceDetailFragmentListener.errorMessage(error.getErrorMessage());
        Log.d("onErrorResponse", error.getErrorMessage());
    }

    @Override
    public void onError(TresOllosError error) {
        this.mDeviceDetailFragmentListener.errorMessage(error.getErrorMessage());
        Log.d("onError", error.getErrorMessage());
    }

    @Override
    public void onGetAvatarSuccess(String sensorId, Bitmap avatar) {
        // Both avatar outcomes continue to the marker request, so the chain reaches goToDetail
        // once each callback has returned.
        mMobileApiDevice.setAvatar(avatar);
        TresOllosManager.sharedInstance().getSensorAvatarMarker(
                mContext, mMobileApiDevice.getBackendSensorId(), this);
    }

    @Override
    public void onGetAvatarError(String sensorId, String avatarName, TresOllosError error) {
        Bitmap defaultAvatar = CustomizationFactory.getCustomization()
                .getDefaultAvatar(mContext);
        mMobileApiDevice.setAvatar(defaultAvatar);
        TresOllosManager.sharedInstance().getSensorAvatarMarker(
                mContext, mMobileApiDevice.getBackendSensorId(), this);
    }

    @Override
    public void onGetAvatarMarkerSuccess(String sensorId, Bitmap avatarMarker) {
        // A received marker is scaled to 84 by 84 pixels without filtering; the default used on
        // error is set unscaled.
        mMobileApiDevice.setAvatarMarker(Bitmap.createScaledBitmap(
                avatarMarker, 84, 84, false));
        goToDetail();
    }

    @Override
    public void onGetAvatarMarkerError(String sensorId, TresOllosError error) {
        Bitmap defaultAvatar = CustomizationFactory.getCustomization()
                .getDefaultAvatar(mContext);
        mMobileApiDevice.setAvatarMarker(defaultAvatar);
        goToDetail();
    }

    private void goToDetail() {
        mDeviceDetailFragmentListener.setAvatar(mMobileApiDevice.getAvatar());
        // The status request goes out before onInit, but its answer arrives later through
        // onGetMobileItemStatusSuccess, so onInit first sees the status as it stands, possibly not
        // yet filled.
        TresOllosManager.sharedInstance().getMobileItemStatus(
                mMobileApiDevice.getId(), this, mContext);
        mDeviceDetailFragmentListener.onInit(
                listViewModel, mMobileApiDevice, mMobileApiItemStatus);
    }
}
