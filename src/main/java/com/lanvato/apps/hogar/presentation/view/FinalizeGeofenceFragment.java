/*
 * Builds the form for a location's name, type and devices and leaves all decisions to
 * FinalizeGeofenceFragmentPresenterImpl. That presenter is created from the fragment arguments and
 * drives the view through the listener methods. Its onCreate is called last, once every view those
 * methods can reach has been found. The device list writes ticks straight into the Boolean array
 * the presenter hands over, and saving passes only the typed name. Navigation goes through the
 * host activity, which must be an AdminGeofencesActivity.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.adapter.GeofenceTypesRecyclerViewAdapter;
import com.lanvato.apps.hogar.presentation.listener.FinalizeGeofenceFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.FinalizeGeofenceFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.FinalizeGeofenceFragmentPresenterImpl;
import com.lanvato.apps.hogar.presentation.view.activity.AdminGeofencesActivity;

import java.util.List;

/**
 * Last step of a place: its name, its type and the devices it applies to, then save.
 */
public class FinalizeGeofenceFragment extends Fragment implements FinalizeGeofenceFragmentListener {

    private FinalizeGeofenceFragmentPresenter mPresenter;
    private EditText mEditName;
    private RecyclerView mRecyclerTypes;
    private RecyclerView mRecyclerDevices;
    private View mDevicesContainer;
    private MaterialDialog mProgressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finalize_geofence, container, false);
        mEditName = view.findViewById(R.id.et_geofence_name);
        mRecyclerTypes = view.findViewById(R.id.rv_geofence_types);
        // Types scroll sideways in one row, and devices scroll in a vertical list.
        mRecyclerTypes.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerDevices = view.findViewById(R.id.rv_geofence_devices);
        mRecyclerDevices.setLayoutManager(new LinearLayoutManager(getContext()));
        mDevicesContainer = view.findViewById(R.id.ll_devices_container);
        view.findViewById(R.id.bt_save_geofence).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is read here. Device choices are already in the shared selection
                // array.
                mPresenter.saveLocation(mEditName.getText().toString());
            }
        });
        mPresenter = new FinalizeGeofenceFragmentPresenterImpl(getContext(), getArguments(), this);
        // When the presenter already holds a location, its name is pre-filled; otherwise the field
        // stays empty.
        if (mPresenter.getLocation() != null) {
            mEditName.setText(mPresenter.getLocation().getName());
        }
        mPresenter.onCreate();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed before the view goes away, so it does not outlive the screen it
        // belongs to.
        hideProgressdialog();
        super.onDestroyView();
    }

    @Override
    public void showProgressDialog(String message) {
        // Any open dialog is closed first, so repeated calls leave at most one on screen. Because
        // cancelable is false, the user cannot dismiss it; only hideProgressdialog closes it.
        hideProgressdialog();
        mProgressDialog = new MaterialDialog.Builder(getContext())
                .cancelable(false).content(message).progress(true, 0).show();
    }

    @Override
    public void hideProgressdialog() {
        // Clearing the field means a second call does nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void setVisibleDeviceContainer() {
        mDevicesContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreateAdapter(List<MobileApiDevice> devices, Boolean[] devicesSelected, MobileApiLocation location) {
        // Each call builds both adapters anew. The devices adapter indexes devicesSelected by row,
        // so the array must be at least as long as devices.
        mRecyclerTypes.setAdapter(new GeofenceTypesRecyclerViewAdapter(getContext(), location));
        mRecyclerDevices.setAdapter(new DevicesAdapter(devices, devicesSelected));
    }

    @Override
    public void onSucess(Fragment fragment) {
        ((AdminGeofencesActivity) getActivity()).showFirstFragment(fragment);
    }

    @Override
    public void loadFragment(Fragment fragment) {
        ((AdminGeofencesActivity) getActivity()).showFirstFragment(fragment);
    }

    /**
     * One check box per device; ticking writes into the presenter's selection array.
     */
    private static class DevicesAdapter extends RecyclerView.Adapter<DevicesAdapter.DeviceHolder> {

        private final List<MobileApiDevice> mDevices;
        /**
         * The presenter's own array, indexed like mDevices. Ticks are written into it directly,
         * never into a copy.
         */
        private final Boolean[] mSelected;

        DevicesAdapter(List<MobileApiDevice> devices, Boolean[] selected) {
            mDevices = devices;
            mSelected = selected;
        }

        @NonNull
        @Override
        public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceHolder((CheckBox) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.geofence_device_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {
            // The listener is detached before setChecked, so binding a recycled holder does not
            // write this row's value into the position the holder showed before. It is attached
            // again afterwards.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setText(mDevices.get(position).getAlias());
            // setChecked takes a primitive boolean, so each entry of mSelected must be non-null.
            holder.checkBox.setChecked(mSelected[position]);
            holder.checkBox.setOnCheckedChangeListener(holder);
        }

        @Override
        public int getItemCount() {
            return mDevices.size();
        }

        class DeviceHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
            final CheckBox checkBox;

            DeviceHolder(CheckBox view) {
                super(view);
                checkBox = view;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The holder's current adapter position indexes both mDevices and the selection
                // array.
                mSelected[getAdapterPosition()] = isChecked;
            }
        }
    }
}
