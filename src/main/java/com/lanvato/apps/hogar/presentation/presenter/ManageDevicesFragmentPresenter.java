/*
 * Contract for a device-management screen presenter: fetching location info, setting up the view
 * for a device id, and uploading a device avatar bitmap.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.graphics.Bitmap;

public interface ManageDevicesFragmentPresenter {

    void getLocationInfo();

    void onCreateView(String deviceId, Context context);

    void uploadAvatar(String deviceId, Bitmap bitmap);

}
