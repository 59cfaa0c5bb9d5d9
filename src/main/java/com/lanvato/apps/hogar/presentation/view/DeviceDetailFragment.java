/*
 * Shows one device's detail screen: avatar, alias, model, wifi name, address, battery, movement
 * status, plus a list built from presenter data. The presenter is created in onCreateView from the
 * fragment arguments and drives the screen through DeviceDetailFragmentListener callbacks. onInit
 * builds the list and onStatus fills the header. A missing geofence name triggers a location
 * lookup that finishes in printLocationInfo or onReverseGeocodeError. When an admin views their
 * own device, a broadcast receiver folds live measures into mCurrentStatus and re-runs onStatus;
 * the receiver is unregistered in onDestroyView.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.adapter.DeviceDetailFragmentAdapter;
import com.lanvato.apps.hogar.presentation.listener.DeviceDetailFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.DeviceDetailPresenterFragment;
import com.lanvato.apps.hogar.presentation.presenter.DeviceDetailPresenterFragmentImpl;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;

public class DeviceDetailFragment extends BaseFragment implements
        DeviceDetailFragmentListener {

    private static final String TAG = "DeviceDetailFragment";
    private DeviceDetailFragmentAdapter mDeviceDetailFragmentAdapter;
    private DeviceDetailPresenterFragment mDeviceDetailPresenterFragment;

    /**
     * The fields below are assigned by DeviceDetailFragment$$ViewBinder when ButterKnife.bind runs
     * in onCreateView.
     */
    @Bind(R.id.iv_avatar)
    protected ImageView ivAvatar;
    @Bind(R.id.tv_alias)
    protected TextView tvAlias;
    @Bind(R.id.tv_model)
    protected TextView tvModel;
    @Bind(R.id.tv_wifi_info)
    protected TextView tvWifi;
    @Bind(R.id.tv_address)
    protected TextView tvAddress;
    @Bind(R.id.tv_city)
    protected TextView tvCity;
    @Bind(R.id.tv_battery)
    protected TextView tvBattery;
    @Bind(R.id.tv_location)
    protected TextView tvLocation;
    @Bind(R.id.relativeDevices)
    protected RecyclerView mRecyclerDevicesDetail;
    @Bind(R.id.ic_battery)
    protected ImageView icBattery;
    @Bind(R.id.progressLoadingData)
    protected ProgressBar progressLoadingData;

    /**
     * The last status given to onStatus. Receiver updates change it in place and redraw from it.
     * It is null until the first onStatus, and measures arriving before then are dropped, except
     * that a location still reaches the adapter.
     */
    private MobileApiItemStatus mCurrentStatus;


    /**
     * Stores the four values as string arguments. device_id goes under the key "backendSensorId",
     * and "id" is read back in onCreateView to decide whether live measures apply.
     */
    public static BaseFragment newInstance(String id, String hubId, String device_id, String alias) {
        DeviceDetailFragment fragment = new DeviceDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("hubId", hubId);
        bundle.putString("backendSensorId", device_id);
        bundle.putString("alias", alias);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_fragment_detail,
                container, false);

        // Views are bound before the presenter is created, so any callback the presenter makes
        // already finds the fields set.
        ButterKnife.bind(this, view);

        mDeviceDetailPresenterFragment = new DeviceDetailPresenterFragmentImpl(getArguments(), this, getActivity().getApplicationContext());

        mDeviceDetailPresenterFragment.onCreate();

        Bundle args = getArguments();
        // The receiver is registered only when all of these hold: "id" is present, the current
        // user is an admin, an admin device exists, and its id equals "id". In every other case it
        // is never registered, which onDestroyView has to tolerate.
        if (args != null && args.getString("id") != null) {
            TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(getContext()).getConfigurationData();
            // Live measures are only received for the admin's own device
            if (configurationData.getCurrentUser().isAdmin())
                if (configurationData.getAdminDevice() != null && args.getString("id").equals(configurationData.getAdminDevice().getId()))
                    getContext().registerReceiver(mBroadcastReceiver, new IntentFilter(
                            "com.melrotra.apps.tresollos.sdk.NEW_MEASURES_INTENT"));
        }

        return view;
    }

    /**
     * Compares the label with the full SSID from the presenter's current status. A toast of the
     * full name appears only when they differ, which happens when onStatus shortened it.
     */
    @OnClick(R.id.tv_wifi_info)
    public void showFullSSID() {
        String shortSSID = tvWifi.getText().toString();
        if (!shortSSID.equals(mDeviceDetailPresenterFragment.getCurrentStatus().getWifi())) {
            Toast.makeText(getContext(), mDeviceDetailPresenterFragment.getCurrentStatus().getWifi(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setAvatar(Bitmap avatar) {
        // Hides the host's floating button whenever an avatar is shown, if a host listener is
        // attached.
        ivAvatar.setImageBitmap(avatar);
        if (_listener != null)
            _listener.showFloatingButton(false);
    }

    @Override
    public void onInit(ArrayList<Integer> listViewModel,
                       MobileApiDevice mobileApiDevice, MobileApiItemStatus status) {


        // The list scrolls vertically. The adapter created below must exist before onStatus is
        // called with refreshList true, since that path calls notifyDataSetChanged on it.
        LinearLayoutManager geofenceTypesLayoutManager = new LinearLayoutManager(
                getActivity());
        geofenceTypesLayoutManager
                .setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerDevicesDetail.setLayoutManager(geofenceTypesLayoutManager);

        mDeviceDetailFragmentAdapter = new DeviceDetailFragmentAdapter(
                listViewModel, mobileApiDevice, status, getActivity());

        mRecyclerDevicesDetail.setAdapter(mDeviceDetailFragmentAdapter);

    }

    @Override
    public void onStatus(MobileApiItemStatus status, boolean refreshList) {
        // Skips statuses that arrive while the fragment is not added, when its views may not be
        // usable.
        if (isAdded()) {
            mCurrentStatus = status;
            if (status.isAlive()) {
                String statusMessage = Utils.parseUserStatus(
                        status.getMovementStatus(), mContext);
                tvLocation.setText(statusMessage);
            } else {
                tvLocation.setText(R.string.status_desconectado);
            }

            tvAlias.setText(status.getName());

            // A geofence name is shown as the address with the city hidden. Otherwise the address
            // is cleared, the progress bar shown and the presenter asked for location info.
            // Because each receiver update calls onStatus again, every update without a geofence
            // name repeats that request.
            if (status.getGeofenceName() != null && status.getGeofenceName().length() != 0) {
                printLocationInfo(status.getGeofenceName(), "");
            } else {
                printLocationInfo("", "");
                progressLoadingData.setVisibility(View.VISIBLE);
                mDeviceDetailPresenterFragment.getLocationInfo();
            }

            // A null, empty or "0x" wifi value leaves the previous label untouched.
            if (status.getWifi() != null && status.getWifi().length() != 0 && !status.getWifi().equals("0x")) {
                String shortSSID = status.getWifi();
                // Names over 12 characters keep their first 11 and gain "...". For example,
                // "HomeNetwork5G_Ext" (17 characters) becomes "HomeNetwork...", while a
                // 12-character name is shown whole.
                if (shortSSID.length() > 12) {
                    shortSSID = shortSSID.substring(0, 11);
                    shortSSID = shortSSID.concat("...");
                }
                tvWifi.setText(shortSSID);
            }

            // The model label is only overwritten by a non-empty model.
            if (status.getModel() != null && status.getModel().length() != 0)
                tvModel.setText(status.getModel());

            // A level of 57 shows "57%", and Utils picks the matching battery icon.
            tvBattery.setText(String.valueOf(status.getBatteryLevel()).concat("%"));
            icBattery.setImageResource(Utils.getBatteryStatusIcon(status.getBatteryLevel(), getActivity().getApplicationContext()));

            // Receiver updates pass false, so only the header is refreshed and the list is left as
            // it was.
            if (refreshList)
                mDeviceDetailFragmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void printLocationInfo(final String address, final String city) {

        // Work is posted to the UI thread so the method can be called from another thread. With no
        // activity attached nothing runs, and the progress bar keeps its state.
        Activity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLoadingData.setVisibility(View.GONE);
                    tvAddress.setText(address);
                    // An empty city hides the city line, a given one shows it. onStatus always passes "".
                    if ("".equals(city)) {
                        tvAddress.setText(address);
                        tvCity.setVisibility(View.GONE);
                    } else {
                        tvCity.setText(city);
                        tvCity.setVisibility(View.VISIBLE);
                    }
                }
            });
    }

    @Override
    public void onReverseGeocodeError() {
        // Only ends the loading state; the address stays as onStatus cleared it.
        Activity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLoadingData.setVisibility(View.GONE);
                }
            });
    }

    @Override
    public void onErroloading() {
        // Needs an attached activity for the dialog. Its only button pops this fragment through
        // the Controller.
        new AlertDialog.Builder(getActivity())
                .setTitle("Your Alert")
                .setMessage("Your Message")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Controller.getInstance().popFragmentBack();
                    }
                }).show();
    }

    @Override
    public void errorMessage(String errorMessage) {
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the base class has registered the observer. The title comes from the
        // "APPNAME" preference and falls back to R.string.app_name.
        String appName = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("APPNAME", getContext().getString(R.string.app_name));
        setTitleToolbar(appName);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception while handling a broadcast is caught and logged, so a malformed intent
            // does not escape onReceive.
            try {
                if (intent.getAction().equals("com.melrotra.apps.tresollos.sdk.NEW_MEASURES_INTENT")) {
                    onReceiveNewMeasure(intent);
                }
            } catch (Exception e) {
                Log.d(TAG, e.getLocalizedMessage());
            }
        }
    };

    /**
     * Each extra is checked on its own, so one broadcast may apply several updates, each calling
     * onStatus. Location needs both latitude and longitude, and geofence needs both name and id.
     */
    private void onReceiveNewMeasure(Intent intent) {
        if (intent.getExtras() != null) {
            if (intent.getExtras().get("NEW_LATITUDE_EXTRA") != null
                    && intent.getExtras().get("NEW_LONGITUDE_EXTRA") != null) {
                updateLocation(intent.getExtras());
            }
            if (intent.getExtras().get("NEW_SSID_EXTRA") != null) {
                updateWifi(intent.getExtras());
            }
            if (intent.getExtras().get("NEW_BATTERY_EXTRA") != null) {
                updateBattery(intent.getExtras());
            }
            if (intent.getExtras().get("NEW_GEOFENCE_NAME_EXTRA") != null
                    && intent.getExtras().get("NEW_GEOFENCE_ID_EXTRA") != null) {
                updateGeofence(intent.getExtras());
            }
            if (intent.getExtras().get("NEW_ACTIVITY_EXTRA") != null) {
                updateActivity(intent.getExtras());
            }
        }
    }

    private void updateLocation(Bundle extras) {
        double lat = extras.getDouble("NEW_LATITUDE_EXTRA");
        double lon = extras.getDouble("NEW_LONGITUDE_EXTRA");
        // The adapter gets the new position even before the first status has arrived.
        if (mDeviceDetailFragmentAdapter != null)
            mDeviceDetailFragmentAdapter.updateMyLocation(new LatLng(lat, lon));
        if (mCurrentStatus != null) {
            // Receiving any measure marks the device alive, so onStatus shows its movement status
            // instead of the disconnected text.
            mCurrentStatus.setAlive(true);
            mCurrentStatus.setLat(lat);
            mCurrentStatus.setLng(lon);
            onStatus(mCurrentStatus, false);
        }
    }

    private void updateWifi(Bundle extras) {
        if (mCurrentStatus != null) {
            mCurrentStatus.setAlive(true);
            mCurrentStatus.setWifi(extras.getString("NEW_SSID_EXTRA"));
            onStatus(mCurrentStatus, false);
        }
    }

    private void updateBattery(Bundle extras) {
        if (mCurrentStatus != null) {
            mCurrentStatus.setAlive(true);
            // The float level is truncated toward zero, so 57.9 is stored as 57.
            mCurrentStatus.setBatteryLevel((int) extras.getFloat("NEW_BATTERY_EXTRA"));
            onStatus(mCurrentStatus, false);
        }
    }

    private void updateGeofence(Bundle extras) {
        if (mCurrentStatus != null) {
            mCurrentStatus.setAlive(true);
            mCurrentStatus.setGeofenceId(extras.getInt("NEW_GEOFENCE_ID_EXTRA"));
            mCurrentStatus.setGeofenceName(extras.getString("NEW_GEOFENCE_NAME_EXTRA"));
            onStatus(mCurrentStatus, false);
        }
    }

    private void updateActivity(Bundle extras) {
        if (mCurrentStatus != null) {
            mCurrentStatus.setAlive(true);
            mCurrentStatus.setMovementStatus(extras.getString("NEW_ACTIVITY_EXTRA"));
            // The movement timestamp is the time the broadcast was handled on this device.
            mCurrentStatus.setMovementStatusDate(System.currentTimeMillis());
            onStatus(mCurrentStatus, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws IllegalArgumentException when onCreateView never registered
        // the receiver, for example for a non-admin user, and that case is only logged.
        try {
            getContext().unregisterReceiver(mBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, e.getLocalizedMessage());
        }
    }
}
