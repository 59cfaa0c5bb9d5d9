/*
 * Requests one device's status from the SDK manager, with itself as the callback. Each non-null
 * status is copied into mLastStatus and forwarded to the view. getLocationInfo reverse-geocodes
 * the coordinates held in mLastStatus. Before any status has arrived, it reads whatever a fresh
 * MobileApiItemStatus holds. uploadAvatar writes the bitmap to a PNG in the cache directory and
 * uploads that file, and the progress dialog is shown for the whole write-and-upload sequence.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;

import com.lanvato.apps.hogar.presentation.listener.ManageDevicesFragmentListener;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosItemsCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosSetAvatarCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.LocationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Presenter of the device management list: the status (battery, position) of each device, the
 * address of the last status received and the upload of a device's avatar.
 */
public class ManageDevicesFragmentPresenterImpl implements ManageDevicesFragmentPresenter, TresOllosItemsCallback {

    private final ManageDevicesFragmentListener mListener;
    private Context mContext;
    /**
     * Final and updated through setObject on each status rather than reassigned, so
     * getLocationInfo reads the most recent status received.
     */
    private final MobileApiItemStatus mLastStatus = new MobileApiItemStatus();

    public ManageDevicesFragmentPresenterImpl(ManageDevicesFragmentListener listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    /**
     * Asks for the status of one device; it arrives through onMobileApiItemStatus.
     */
    @Override
    public void onCreateView(String deviceId, Context context) {
        // The context given here replaces the constructor's. Geocoding and the avatar file later
        // use this one.
        this.mContext = context;
        TresOllosManager.sharedInstance().getMobileItemStatus(deviceId, this, mContext);
    }

    @Override
    public void getLocationInfo() {
        // The provider string is only a label; the coordinates come from the last stored status.
        Location location = new Location("status");
        location.setLatitude(mLastStatus.getLat());
        location.setLongitude(mLastStatus.getLng());
        new LocationUtils().getAddressFromLocation(location, mContext, new LocationUtils.LocationUtilsCallback() {
            @Override
            public void onReverseGeocodeSuccess(Address address) {
                // Only the street and the locality of the resolved address reach the view.
                mListener.printLocationInfo(address.getThoroughfare(), address.getLocality());
            }

            @Override
            public void onReverseGeocodeError(String error) {
                mListener.onReverseGeocodeError();
            }
        });
    }

    /**
     * deviceId is the device's backend sensor id, which the avatar belongs to. The picture is sent
     * as a PNG file.
     */
    @Override
    public void uploadAvatar(String deviceId, final Bitmap bitmap) {
        mListener.showUploadAvatarProgressDialog();
        // The name is fixed per deviceId, so a later upload for the same device overwrites the
        // earlier file.
        File file = new File(mContext.getCacheDir(), "avatar_" + deviceId + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // When the write fails, the dialog is closed and no upload is attempted.
            mListener.hideUploadAvatarProgressDialog();
            mListener.onUploadAvatarError();
            return;
        }
        TresOllosManager.sharedInstance().setCustomAvatar(mContext, deviceId, file, new TresOllosSetAvatarCallback() {
            @Override
            public void onSetAvatarSuccess() {
                mListener.hideUploadAvatarProgressDialog();
                // The view receives the bitmap held in memory, not one read back from the file.
                mListener.onUpLoadAvatarSuccess(bitmap);
            }

            @Override
            public void onSetAvatarError(TresOllosError error) {
                mListener.hideUploadAvatarProgressDialog();
                mListener.onUploadAvatarError();
            }
        });
    }

    @Override
    public void onGetMobileItemsSuccess(List<MobileApiItem> list) {
    }

    @Override
    public void onGetMobileItemStatusSuccess(MobileApiItemStatus mobileApiItemStatus) {
        // A null status is dropped, so mLastStatus keeps its previous values and the view is not
        // called.
        if (mobileApiItemStatus == null) return;
        mLastStatus.setObject(mobileApiItemStatus);
        mListener.onMobileApiItemStatus(mobileApiItemStatus);
    }

    @Override
    public void onErrorResponse(TresOllosError error) {
    }

    @Override
    public void onError(TresOllosError error) {
    }
}
