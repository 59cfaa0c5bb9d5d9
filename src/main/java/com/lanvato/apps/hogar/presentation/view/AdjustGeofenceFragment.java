/*
 * Lets the user resize a location's circular area on a Google map before going on to the next
 * step. The presenter is built from the fragment arguments and delivers the location through
 * onAdapterInitFragment. That method fills the texts, sets up the seek bar from the presenter's
 * minimum and maximum radius, and only then asks for the map. When the map is ready, a marker and
 * a circle are drawn, and the circle is handed to the presenter so later seek-bar moves resize it
 * live. The next button asks the presenter to check overlaps; the answer comes back as
 * showMessageDialog or as a fragment to load in the host activity.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.AdjustGeofenceFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.AdjustGeofenceFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.AdjustGeofenceFragmentPresenterImpl;
import com.lanvato.apps.hogar.presentation.view.activity.AdminGeofencesActivity;
import com.lanvato.apps.hogar.presentation.view.custom.CustomMapView;

/**
 * The place on a map with its circle; the bar sets the radius between the presenter's bounds.
 * Next checks the other places for overlaps before the last step.
 */
public class AdjustGeofenceFragment extends Fragment implements AdjustGeofenceFragmentListener, OnMapReadyCallback {

    private static final String TAG = "AdjustGeofenceFragment";

    /**
     * Created in onCreateView from the arguments; every callback below reads the location, bounds,
     * coordinates or circle through it.
     */
    private AdjustGeofenceFragmentPresenter mPresenter;
    /**
     * The map view only renders if it gets the fragment's create, resume, pause and destroy calls,
     * which the methods below forward.
     */
    private CustomMapView mMapView;
    private TextView mTextName;
    private TextView mTextDescription;
    private TextView mTextRadius;
    private SeekBar mSeekBarRadius;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adjust_geofence, container, false);
        mTextName = view.findViewById(R.id.tv_adjust_name);
        mTextDescription = view.findViewById(R.id.tv_adjust_description);
        mTextRadius = view.findViewById(R.id.tv_radius);
        mSeekBarRadius = view.findViewById(R.id.sb_radius);
        mMapView = view.findViewById(R.id.map_adjust_geofence);
        // Must run before getMapAsync; the saved state lets the map restore itself.
        mMapView.onCreate(savedInstanceState);
        view.findViewById(R.id.bt_adjust_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkOverlapping();
            }
        });
        // Views are looked up first because callbacks such as onAdapterInitFragment write to them.
        mPresenter = new AdjustGeofenceFragmentPresenterImpl(getArguments(), this);
        // A failure here is only logged at debug level and the view is still returned; if the
        // location was never delivered, the map is never requested.
        try {
            mPresenter.onCreate();
        } catch (Exception e) {
            Log.d(TAG, "onCreate: " + e.getLocalizedMessage());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map resumes after the fragment and pauses before it, mirroring the lifecycle order.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Tied to the view rather than the fragment, because a new map view is created with each
        // onCreateView.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onAdapterInitFragment(final MobileApiLocation location) {
        // Without a location the seek bar gets no listener and the map is never requested.
        if (location == null) {
            return;
        }
        mTextName.setText(location.getName());
        mTextDescription.setText(location.getDescription());
        // The bar starts at zero, so progress is an offset above the minimum. With bounds 100 and
        // 1000 the max is 900, and a stored radius of 250 gives progress 150.
        final int minRadius = mPresenter.getRange(false);
        mSeekBarRadius.setMax(mPresenter.getRange(true) - minRadius);
        // Math.max turns a stored radius below the minimum into progress 0 instead of a negative
        // value; the label still shows the stored radius until the bar moves.
        mSeekBarRadius.setProgress(Math.max(location.getRad() - minRadius, 0));
        mTextRadius.setText(getString(R.string.geofence_radius, location.getRad()));
        mSeekBarRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes minimum plus progress back into the location; with minimum 100, progress
                // 150 gives 250.
                location.setRad(minRadius + progress);
                mTextRadius.setText(getString(R.string.geofence_radius, location.getRad()));
                // The circle only exists after onMapReady, so moves made before then change just
                // the value and the label.
                if (mPresenter.getCircle() != null) {
                    mPresenter.getCircle().setRadius(location.getRad());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Requested only once the bounds and radius are set.
        mMapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        MobileApiLocation location = mPresenter.getLocation();
        googleMap.addMarker(new MarkerOptions().position(mPresenter.getLatLng()).title(location.getName()));
        // The returned circle handle goes to the presenter so the seek bar can resize it; the fill
        // is blue at alpha 0x40 of 0xFF.
        mPresenter.setRadius(googleMap.addCircle(new CircleOptions()
                .center(mPresenter.getLatLng())
                .radius(location.getRad())
                .strokeColor(Color.BLUE)
                .fillColor(Color.argb(0x40, 0, 0, 0xFF))
                .strokeWidth(2)));
        // Jumps without animation to the location at the SDK's default zoom.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPresenter.getLatLng(), SdkConstants.DEFAULT_ZOOM_LEVEL));
    }

    @Override
    public void showMessageDialog(String message) {
        // The OK button only closes the dialog, so the user stays on this screen to adjust the
        // radius.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.geofence_overlapping)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The host must be AdminGeofencesActivity; any other host throws ClassCastException here.
     */
    @Override
    public void onLoadFragment(Fragment fragment) {
        ((AdminGeofencesActivity) getActivity()).loadFragment(fragment);
    }
}
