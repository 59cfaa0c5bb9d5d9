/*
 * Callbacks for a device management screen: item clicks by position, avatar upload progress show
 * and hide, upload success with the bitmap or failure, item status, and an address with city or a
 * geocoding error.
 */
package com.lanvato.apps.hogar.presentation.listener;

import android.graphics.Bitmap;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;

public interface ManageDevicesFragmentListener {

 void onClickItem(int pos);



    void showUploadAvatarProgressDialog();

    void onMobileApiItemStatus(MobileApiItemStatus itemStatus);

    void onReverseGeocodeError();

    void printLocationInfo(String address, String city);

    void onUpLoadAvatarSuccess(Bitmap imageBitmap);

    void onUploadAvatarError();

    void hideUploadAvatarProgressDialog();
}
