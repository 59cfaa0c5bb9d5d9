/*
 * Contract for the geofence list screen: load the list, open one for editing, delete by index, and
 * start a new geofence.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;

import java.util.List;

public interface GeofencesFragmentPresenter {

    void onCreate();

    void getOnItemClick(int position);

    void onDeleteGeofence(int index);

    List<MobileApiLocation> getListlocation();

    void newGeofence();

}
