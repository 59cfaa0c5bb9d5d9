/*
 * RecyclerView adapter for a device detail screen built from a list of section codes. Each list
 * entry is the view type of its row. onCreateViewHolder maps the code to a map-and-battery
 * section, a rules section or an events section, each built with the device and the application
 * context. The map holder is also kept in mMapLocationViewModel, so onBindViewHolder can ask it
 * for data and updateMyLocation can pass it new positions. Rows of the other two types get no work
 * at bind time.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.DetailUserEventsViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.DetailUserRulesViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.MapLocationViewModel;

import java.util.List;

public class DeviceDetailFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These codes are what the constructor's list holds, and getItemViewType returns them
     * unchanged.
     */
    private static final int TIMELINEBATERY = 0;
    private static final int RULES = 1;
    private static final int EVENTS = 2;

    private final MobileApiDevice mMobileApiDevice;

    private final MobileApiItemStatus mMobileApiItemStatus;

    private final FragmentActivity mFragmentManager;

    private final List<Integer> listViewModel;

    private MapLocationViewModel mMapLocationViewModel;

    public DeviceDetailFragmentAdapter(List<Integer> viewModels, MobileApiDevice model, MobileApiItemStatus itemStatus, FragmentActivity fragmentManager) {
        this.mMobileApiDevice = model;
        this.mMobileApiItemStatus = itemStatus;
        this.listViewModel = viewModels;
        this.mFragmentManager = fragmentManager;
    }

    @Override
    public int getItemCount() {
        return listViewModel.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {

            case RULES:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_user_edit_rules, parent, false);
                return new DetailUserRulesViewModel(view, mMobileApiDevice,
                        mFragmentManager.getApplication().getApplicationContext());

            case EVENTS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_user_edit_events, parent, false);
                return new DetailUserEventsViewModel(view, mMobileApiDevice,
                        mFragmentManager.getApplication().getApplicationContext());

            case TIMELINEBATERY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_device_map, parent, false);
                // Only the most recently created map holder is kept. If RecyclerView creates
                // another one, the field points to it.
                mMapLocationViewModel = new MapLocationViewModel(
                        mFragmentManager.getApplication().getApplicationContext(),
                        mMobileApiDevice, mMobileApiItemStatus, view);
                return mMapLocationViewModel;

            // Any other code yields a null holder, so the caller is expected to pass only these
            // three codes.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This compares the position, not the view type. The map gets onGetData only from position
        // 0, as in the list [0, 1, 2], so the list is expected to start with TIMELINEBATERY.
        if (position == TIMELINEBATERY) {
            mMapLocationViewModel.onGetData();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // For example, the list [0, 2] gives a map row at position 0 and an events row at position
        // 1.
        return listViewModel.get(position);
    }

    public void updateMyLocation(LatLng myLocation) {
        // The field is null until the map row has been created, so calls made before then are
        // dropped.
        if (mMapLocationViewModel != null) {
            mMapLocationViewModel.updateMyLocation(myLocation);
        }
    }
}
