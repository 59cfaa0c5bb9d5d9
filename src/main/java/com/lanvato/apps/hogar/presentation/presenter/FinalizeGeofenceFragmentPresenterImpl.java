/*
 * Drives the last step of geofence setup: naming a location and saving it, either as an update or
 * as a new location with chosen devices. The location and an edit flag come from the fragment
 * arguments. onCreate loads the devices, and the device list gets a parallel array of selection
 * flags. saveLocation validates the name and type and then reads those flags to pick devices for a
 * new location. SDK callbacks hide the progress dialog and then either show the SDK error or move
 * on to the geofence list.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetDevicesCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosLocationCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.presentation.listener.FinalizeGeofenceFragmentListener;
import com.lanvato.apps.hogar.presentation.view.ListGeofencesFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FinalizeGeofenceFragmentPresenterImpl implements FinalizeGeofenceFragmentPresenter, TresOllosGetDevicesCallback, TresOllosLocationCallback {


    private final Context mContext;
    private final FinalizeGeofenceFragmentListener mFinalizeGeofenceFragmentListener;
    /**
     * Read from the "EDITGEOFENCES" argument; when true, onCreate asks the view to show the device
     * container.
     */
    private final boolean mHeaderContainerVisible;
    private List<MobileApiDevice> mDevicesList;
    /**
     * Selection flags parallel to mDevicesList by index; null until the first device list arrives.
     */
    private Boolean[] mDeviceSelected;
    private MobileApiLocation mLocation;


    public FinalizeGeofenceFragmentPresenterImpl(Context context, Bundle bundle, FinalizeGeofenceFragmentListener finalizeGeofenceFragmentListener) {

        this.mContext = context;
        this.mLocation = bundle.getParcelable("LOCATION");
        this.mFinalizeGeofenceFragmentListener = finalizeGeofenceFragmentListener;
        this.mHeaderContainerVisible = bundle.getBoolean("EDITGEOFENCES", false);



    }

    @Override
    public void onCreate() {
        // The dialog stays up until onGetDevicesSuccess or onGetDevicesError hides it.
        mFinalizeGeofenceFragmentListener.showProgressDialog(mContext.getString(R.string.authorization_loading));
        if(mHeaderContainerVisible){
            mFinalizeGeofenceFragmentListener.setVisibleDeviceContainer();
        }
        TresOllosManager.sharedInstance().getDevices(true, this, mContext);

    }

    @Override
    public MobileApiLocation getLocation() {
        return mLocation;

    }

    @Override
    public void saveLocation(String textLocationUser) {


        // Checks run in order: empty name, then missing location type, then the id decides between
        // update and create. A null location or null type throws NullPointerException, which is
        // caught and shown as the same select_avatar toast as an empty type.
        if (textLocationUser.length() > 0) {
            try {
                if (mLocation.getType().length() > 0) {

                    mLocation.setName(textLocationUser);
                    // A positive id takes the update path, which sends no device list; zero or a
                    // negative id creates a new location.
                    if (mLocation.getId() > 0) {
                        // Edit the Location
                        mFinalizeGeofenceFragmentListener.showProgressDialog(mContext.getString(R.string.actualizando_lugar));
                        TresOllosManager.sharedInstance().updateLocation(mLocation, MemCache.getInstance(mContext).getLocale(), this, mContext);

                    }else {
                        //Create a new location
                        mFinalizeGeofenceFragmentListener.showProgressDialog(mContext.getString(R.string.insertando_lugar));
                        List<MobileApiDevice> mCheckedDevices = new ArrayList<MobileApiDevice>();

                        // The null guard lets a save run before devices have loaded, and it then
                        // sends an empty list. Example: flags [false, true, false] add only
                        // mDevicesList.get(1).
                        for (int i = 0; mDeviceSelected != null && i < mDeviceSelected.length; i++) {

                            if (mDeviceSelected[i]) {
                                mCheckedDevices.add(mDevicesList.get(i));
                            }
                        }

                        TresOllosManager.sharedInstance().addLocation(mLocation, mCheckedDevices, MemCache.getInstance(mContext).getLocale(), this, mContext);
                    }
                } else {
                    mFinalizeGeofenceFragmentListener.showToast(mContext.getString(R.string.select_avatar));

                }
            } catch (NullPointerException e) {
                mFinalizeGeofenceFragmentListener.showToast(mContext.getString(R.string.select_avatar));
            }
        } else {
            mFinalizeGeofenceFragmentListener.showToast(mContext.getString(R.string.select_name_error));


        }

    }

    //Reset the devicelist
    @Override
    public void setResetDevicesList() {
        // Needs onGetDevicesSuccess to have run first, since mDeviceSelected is null until then.
        Arrays.fill(mDeviceSelected, false);
    }

    //Get the coordenates of the location
    @Override
    public LatLng getLatLng() {
        return new LatLng(mLocation.getLat(), mLocation.getLng());
    }


    @Override
    public void onGetDevicesSuccess(List<MobileApiDevice> devicesList) {
        if (mDevicesList == null) {
            mDevicesList = new ArrayList<MobileApiDevice>();
        }

        mDevicesList.clear();
        mDevicesList = devicesList;

        // A fresh all-false array sized to the new list keeps the indexes aligned. saveLocation
        // reads this same array instance, which is handed to onCreateAdapter. Example: three
        // devices give [false, false, false].
        mDeviceSelected = new Boolean[mDevicesList.size()];
        Arrays.fill(mDeviceSelected, false);

        mFinalizeGeofenceFragmentListener.onCreateAdapter(mDevicesList, mDeviceSelected, mLocation);

        mFinalizeGeofenceFragmentListener.hideProgressdialog();
    }



    @Override
    public void onGetDevicesError(TresOllosError tresOllosError) {
        mFinalizeGeofenceFragmentListener.showToast(tresOllosError.getErrorMessage());
        mFinalizeGeofenceFragmentListener.hideProgressdialog();
    }

    @Override
    public void onGetListSuccess(List<MobileApiLocation> locationsList) {
        // The returned list is not read; success only closes the dialog and opens the geofence
        // list.
        mFinalizeGeofenceFragmentListener.hideProgressdialog();
        mFinalizeGeofenceFragmentListener.onSucess(new ListGeofencesFragment());


    }

    @Override
    public void onGetListError(TresOllosError tresOllosError) {
        mFinalizeGeofenceFragmentListener.showToast(tresOllosError.getErrorMessage());
        mFinalizeGeofenceFragmentListener.hideProgressdialog();

    }

    /**
     * This presenter sends no delete request, so the delete callbacks do nothing.
     */
    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onDeleteError(TresOllosError tresOllosError) {

    }

    @Override
    public void onListNewSucess() {
        mFinalizeGeofenceFragmentListener.hideProgressdialog();
        mFinalizeGeofenceFragmentListener.onSucess(new ListGeofencesFragment());

    }

    @Override
    public void onListNewError(TresOllosError tresOllosError) {
        mFinalizeGeofenceFragmentListener.showToast(tresOllosError.getErrorMessage());
        mFinalizeGeofenceFragmentListener.hideProgressdialog();

    }

    @Override
    public void onListUpdateSucess() {
        mFinalizeGeofenceFragmentListener.hideProgressdialog();
        mFinalizeGeofenceFragmentListener.loadFragment(new ListGeofencesFragment());
    }

    @Override
    public void onListUpdateError(TresOllosError tresOllosError) {
        mFinalizeGeofenceFragmentListener.hideProgressdialog();
        // Shows a fixed error string instead of the SDK message, unlike the other error callbacks
        // here.
        mFinalizeGeofenceFragmentListener.showToast(mContext.getString(R.string.error_add_device));
    }
}
