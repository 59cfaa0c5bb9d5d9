package com.lanvato.apps.hogar.presentation.listener;

import android.support.v4.app.Fragment;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;

import java.util.List;

/**
 * Callbacks of the last geofence step: progress, the type and device lists, messages and the
 * screen shown after saving.
 */
public interface FinalizeGeofenceFragmentListener {

    void showProgressDialog(String message);

    void hideProgressdialog();

    void setVisibleDeviceContainer();

    void showToast(String message);

    void onCreateAdapter(List<MobileApiDevice> devices, Boolean[] devicesSelected, MobileApiLocation location);

    void onSucess(Fragment fragment);

    void loadFragment(Fragment fragment);
}
