/*
 * Contract for a device detail presenter: start loading, resolve the location to an address and
 * expose the current status.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;

public interface DeviceDetailPresenterFragment {

    void onCreate();

    void getLocationInfo();

    MobileApiItemStatus getCurrentStatus();

}
