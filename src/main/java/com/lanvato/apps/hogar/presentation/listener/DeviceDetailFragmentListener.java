/*
 * Callbacks for a device detail screen: the initial integer modes with the device and its item
 * status, a loading error, later status updates with a flag for redrawing the list, a
 * reverse-geocoding failure, the location source and date as text, an avatar bitmap and a general
 * error message.
 */
package com.lanvato.apps.hogar.presentation.listener;

import android.graphics.Bitmap;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;

import java.util.ArrayList;

public interface DeviceDetailFragmentListener {

    public void errorMessage(String message);

        void onInit(ArrayList<Integer> modes, MobileApiDevice device, MobileApiItemStatus mobileApiItemStatus);

        void onErroloading();

        /**
         * refreshList tells whether the detail list is redrawn after the status is shown.
         */
        void onStatus(MobileApiItemStatus status, boolean refreshList);

        void onReverseGeocodeError();

        void printLocationInfo(String source, String date);

        void setAvatar(Bitmap bitmap);

}
