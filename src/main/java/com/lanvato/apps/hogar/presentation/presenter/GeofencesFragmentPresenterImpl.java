/*
 * Backs the geofence list screen. onCreate fetches the locations into mLocationsList, and a delete
 * calls deleteLocation by id and then reloads through onCreate. On the first load the view
 * receives the list itself. On later loads the list is refilled in place and the view is only
 * asked to refresh. Tapping an item or starting a new geofence builds the next fragment with
 * location data in its arguments and hands it to the listener.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosLocationCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.presentation.listener.ListGeofencesFragmentListener;
import com.lanvato.apps.hogar.presentation.view.AdjustGeofenceFragment;
import com.lanvato.apps.hogar.presentation.view.NewGeofenceFragment;

import java.util.ArrayList;
import java.util.List;

public class GeofencesFragmentPresenterImpl implements GeofencesFragmentPresenter, TresOllosLocationCallback {


    private Context mContext;
    private final ListGeofencesFragmentListener mListGeofencesFragmentListener;
    /**
     * Passed to getLocationsAdapter on the first load and refilled in place afterwards, so the
     * view keeps holding the same object.
     */
    private ArrayList<MobileApiLocation> mLocationsList = new ArrayList<>();
    /**
     * False until the first successful load; after that, reloads ask the view to refresh instead
     * of building a new adapter.
     */
    private boolean listLoading;

    public GeofencesFragmentPresenterImpl(ListGeofencesFragmentListener mListGeofencesFragmentListener, Bundle bundle, Context mContext) {
        this.mListGeofencesFragmentListener = mListGeofencesFragmentListener;
        this.mContext = mContext;
        // A "destroy" flag in the arguments makes the listener finish the activity during
        // construction.
        if (bundle != null) {

            if (bundle.getBoolean("destroy", false)) {
                mListGeofencesFragmentListener.finishActivity();
            }
        }


    }


    @Override
    public void onCreate() {
        mListGeofencesFragmentListener.showHideProgressDialog(true);

        TresOllosManager.sharedInstance().getLocations(this, mContext);

    }

    @Override
    public void getOnItemClick(int position) {

        Bundle bundle = new Bundle();
        // The tapped location goes under "LOCATION" and "LOCATIONS" holds only the others, in a
        // copy, so the list the adapter shows keeps every location.
        bundle.putParcelable("LOCATION", mLocationsList.get(position));
        ArrayList<MobileApiLocation> otherLocations = new ArrayList<>(mLocationsList);
        otherLocations.remove(position);
        bundle.putParcelableArrayList("LOCATIONS", otherLocations);
        // The same key that FinalizeGeofenceFragmentPresenterImpl reads as its edit flag.
        bundle.putBoolean("EDITGEOFENCES", true);
        Fragment fragment = new AdjustGeofenceFragment();
        fragment.setArguments(bundle);
        mListGeofencesFragmentListener.loadFragment(fragment);

    }

    @Override
    public void onDeleteGeofence(int index) {
        mListGeofencesFragmentListener.showHideProgressDialog(true);
        // index has to be valid for mLocationsList; on success, onDeleteSuccess fetches the list
        // again.
        TresOllosManager.sharedInstance().deleteLocation(mLocationsList.get(index).getId(), this, mContext);

    }

    @Override
    public List<MobileApiLocation> getListlocation() {
        return mLocationsList;
    }

    @Override
    public void newGeofence() {
        Fragment fragment = new NewGeofenceFragment();
        Bundle bundle = new Bundle();
        // All current locations go to the new-geofence screen under "LOCATIONS".
        bundle.putParcelableArrayList("LOCATIONS", mLocationsList);
        fragment.setArguments(bundle);
        mListGeofencesFragmentListener.loadFragment(fragment);
    }

    @Override
    public void onGetListSuccess(List<MobileApiLocation> locationsList) {
        mListGeofencesFragmentListener.showHideProgressDialog(false);
        // clear and then addAll keep the same list object. Example: with 3 locations and one
        // deleted, the reload returns 2 and the list now holds those 2.
        mLocationsList.clear();
        mLocationsList.addAll(locationsList);
        if (listLoading) {
            mListGeofencesFragmentListener.getRefreshLocationsAdapter();
        } else {

            mListGeofencesFragmentListener.getLocationsAdapter(mLocationsList);
            listLoading = true;
        }
    }

    @Override
    public void onGetListError(TresOllosError tresOllosError) {
        mListGeofencesFragmentListener.showHideProgressDialog(false);
        mListGeofencesFragmentListener.showMessageError(tresOllosError.getErrorMessage());
    }

    @Override
    public void onDeleteSuccess() {

        // Reloading reuses onCreate, which shows the progress dialog again before fetching.
        onCreate();

    }

    @Override
    public void onDeleteError(TresOllosError tresOllosError) {
        mListGeofencesFragmentListener.showHideProgressDialog(false);
        mListGeofencesFragmentListener.showMessage(tresOllosError.getErrorMessage());
    }

    /**
     * This presenter makes no add or update request, so these callbacks do nothing.
     */
    @Override
    public void onListNewSucess() {

    }

    @Override
    public void onListNewError(TresOllosError tresOllosError) {

    }

    @Override
    public void onListUpdateSucess() {

    }

    @Override
    public void onListUpdateError(TresOllosError tresOllosError) {

    }
}
