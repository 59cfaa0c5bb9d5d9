/*
 * Lists the devices passed in the arguments and fills in each one's status as it arrives. onCreate
 * takes the device and item lists from the arguments. onCreateView hands them, together with a
 * shared statuses list, to the adapter, then asks the presenter for one status per device. Each
 * reply is appended to that shared list and the adapter is told to redraw, so it sees new entries
 * without being rebuilt. A tap on a row pushes that device's detail screen through Controller.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.adapter.ManageDevicesRecyclerViewAdapter;
import com.lanvato.apps.hogar.presentation.listener.ManageDevicesFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.ManageDevicesFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.ManageDevicesFragmentPresenterImpl;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The managed devices (arguments ARG_DEVICES_ARRAY and ARG_ITEMS_ARRAY from the devices card) with
 * avatar, alias, whether they are alive and, once each status arrives, their battery. Tapping a
 * device opens its detail.
 */
public class ManageDevicesFragment extends BaseFragment implements ManageDevicesFragmentListener {

    /**
     * Replaced by the argument list when one is given. Otherwise it stays empty and the screen
     * shows no rows.
     */
    private List<MobileApiDevice> devices = new ArrayList<>();
    private List<MobileApiItem> items = new ArrayList<>();
    /**
     * Final and shared by reference with the adapter, so it is only cleared and appended to, never
     * reassigned.
     */
    private final List<MobileApiItemStatus> statuses = new ArrayList<>();
    private ManageDevicesRecyclerViewAdapter mAdapter;
    private ManageDevicesFragmentPresenter mPresenter;
    private ProgressDialog mProgressDialog;

    public ManageDevicesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            List<MobileApiDevice> argDevices = getArguments().getParcelableArrayList("ARG_DEVICES_ARRAY");
            List<MobileApiItem> argItems = getArguments().getParcelableArrayList("ARG_ITEMS_ARRAY");
            // A missing key keeps the empty default list, so the later loop and the adapter never
            // see null.
            if (argDevices != null) devices = argDevices;
            if (argItems != null) items = argItems;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_manage_devices, container, false);
        if (_listener != null) {
            _listener.showFloatingButton(false);
        }
        setTitleToolbar(getString(R.string.events_manage_devices_title));

        RecyclerView rvDevices = (RecyclerView) v.findViewById(R.id.rv_manage_devices);
        // Cleared because the fragment instance outlives its view. A rebuilt view asks for every
        // status again, and old entries would otherwise sit beside the new ones.
        statuses.clear();
        mAdapter = new ManageDevicesRecyclerViewAdapter(getContext(), devices, items, statuses, this);
        rvDevices.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDevices.setAdapter(mAdapter);

        // The application context is passed, so the presenter holds no reference to the activity.
        mPresenter = new ManageDevicesFragmentPresenterImpl(this, getContext().getApplicationContext());
        // One request per device, and replies come back through onMobileApiItemStatus in whatever
        // order they arrive. With three devices there are three calls and up to three status
        // entries.
        for (MobileApiDevice device : devices) {
            mPresenter.onCreateView(device.getId(), getContext().getApplicationContext());
        }
        return v;
    }

    @Override
    public void onClickItem(int pos) {
        // Positions outside the device list are ignored instead of throwing.
        if (pos < 0 || pos >= devices.size()) return;
        MobileApiDevice device = devices.get(pos);
        Controller.getInstance().pushFragment(DeviceDetailFragment.newInstance(device.getId(), device.getHubId(),
                device.getBackendSensorId(), device.getAlias()), "device_detail");
    }

    @Override
    public void onMobileApiItemStatus(MobileApiItemStatus itemStatus) {
        // A reply that arrives after the fragment is detached is dropped, because the adapter then
        // has no screen to draw on.
        if (!isAdded()) return;
        statuses.add(itemStatus);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showUploadAvatarProgressDialog() {
        // A new dialog is made on each call, and hideUploadAvatarProgressDialog dismisses the one
        // held in mProgressDialog.
        mProgressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so it stays up until the upload reports back.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.loading_2));
        mProgressDialog.show();
    }

    @Override
    public void hideUploadAvatarProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onUpLoadAvatarSuccess(Bitmap imageBitmap) {
        // The bitmap is not stored here; the list is only redrawn.
        if (isAdded()) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadAvatarError() {
        if (isAdded()) Toast.makeText(getContext(), R.string.conexion_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReverseGeocodeError() {
    }

    @Override
    public void printLocationInfo(String address, String city) {
    }
}
