/*
 * Shows one device's position on a map inside a list row. It uses a presenter, built from the
 * device and its status, for the coordinates, marker icon, title and status text. The constructor
 * starts the map view by hand and requests the GoogleMap asynchronously. onMapReady stores the
 * map, and until then onGetData and updateMyLocation leave the map untouched, since both check for
 * null. The marker is created once and later moved by updateMyLocation. Tapping the history text
 * pushes the complete timeline fragment.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.presenter.MapLocationViewModelPresenter;
import com.lanvato.apps.hogar.presentation.presenter.MapLocationViewModelPresenterImpl;
import com.lanvato.apps.hogar.presentation.view.custom.CustomMapView;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;

public class MapLocationViewModel extends RecyclerView.ViewHolder implements OnMapReadyCallback,
		GoogleMap.OnMarkerClickListener{

	@Bind(R.id.mapView)
	protected CustomMapView mvDevices;
	/**
	 * Null until onGetData or updateMyLocation first adds a marker.
	 */
	private Marker mMarker;
	/**
	 * Null until onMapReady; the private moveCamera helper assumes it is set.
	 */
	private GoogleMap mGoogleMap;
	private final MapLocationViewModelPresenter mapLocationViewModelPresenter;

	public MapLocationViewModel(Context context, MobileApiDevice mobileApiDevice, MobileApiItemStatus
			mobileApiItemStatus, View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
		mapLocationViewModelPresenter = new MapLocationViewModelPresenterImpl(context, mobileApiDevice,
				mobileApiItemStatus);
		// A MapView needs its lifecycle calls forwarded, so onCreate without saved state and
		// onResume are called here before the map is requested.
		mvDevices.onCreate(null);
		mvDevices.onResume();
		mvDevices.getMapAsync(this);
	}

	@OnClick(R.id.txtshowhistorico)
	void showTimeLine(){
		// The presenter builds the fragment, and the controller pushes it under the tag timeline.
		Controller.getInstance().pushFragment(mapLocationViewModelPresenter.configFragmentCompleteTimeLine(), "timeline");
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Only stores the map and may move the camera; the marker itself comes later from
		// onGetData or updateMyLocation.
		mGoogleMap = googleMap;
		ArrayList<LatLng> coords = mapLocationViewModelPresenter.getLatLng();
		if (coords != null && !coords.isEmpty()){
			LatLng aux = coords.get(0);
			// A first coordinate with a zero latitude or longitude counts as no location, and the
			// camera goes to the SDK default location at zoom 15. Example: (0, -3.7) counts as
			// missing.
			if (aux.latitude == 0 || aux.longitude == 0) {
				moveCamera(SdkConstants.DEFAULT_LOCATION, 15);
			}
		}
	}

	public void onGetData() {
		if (mGoogleMap!=null) {
			// Assumes the presenter's list has at least one entry; only the first coordinate is
			// used.
			LatLng aux = mapLocationViewModelPresenter.getLatLng().get(0);
			// Same test as in onMapReady, reversed: a marker is added only when both coordinates
			// are nonzero.
			if (aux.latitude != 0 && aux.longitude != 0) {
				BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(mapLocationViewModelPresenter.mobileApiDevice()
						.getAvatarMarker());
				MarkerOptions markerOptions = new MarkerOptions()
						.position(aux)
						.title(mapLocationViewModelPresenter.mobileApiDevice().getAlias())
						.snippet(Utils.parseUserStatus(mapLocationViewModelPresenter.mobileApiItemStatus().getMovementStatus(),
								mapLocationViewModelPresenter.getContext()))
						.icon(icon);
				// The marker is kept in mMarker so that updateMyLocation can move it instead of
				// adding another.
				mMarker = mGoogleMap.addMarker(markerOptions);
				moveCamera(aux, 15);
				mGoogleMap.setOnMarkerClickListener(this);
			}
		}
	}

	/**
	 * Mueve la camara del mapa a la ubicación especificada
	 *
	 * @param aux LatLng
	 */
	private void moveCamera(LatLng aux, int zoomLevel) {
		mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aux, zoomLevel));
	}

	/**
	 * Tratamiento del evento de un click sobre un marcador
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true marks the tap as handled, which suppresses the map's default behaviour of
		// centring on the marker and opening its info window.
		return true;
	}
	public void updateMyLocation(LatLng myLocation) {
		// Creates the marker on the first call if the map is ready, and later calls only move it;
		// before the map is ready, the call changes nothing.
		if (mMarker == null) {
			if (mGoogleMap != null) {
				BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(mapLocationViewModelPresenter.mobileApiDevice()
						.getAvatarMarker());
				MarkerOptions markerOptions = new MarkerOptions()
						.position(myLocation)
						.title(mapLocationViewModelPresenter.mobileApiDevice().getAlias())
						.snippet(Utils.parseUserStatus(mapLocationViewModelPresenter.mobileApiItemStatus().getMovementStatus(),
								mapLocationViewModelPresenter.getContext()))
						.icon(icon);
				mMarker = mGoogleMap.addMarker(markerOptions);
			}
		} else {
			mMarker.setPosition(myLocation);
		}

		if (mGoogleMap != null) {
			// Jumps without animation and keeps the current zoom, unlike the animated zoom-15
			// helper used by onGetData.
			mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(myLocation));
		}
	}
}
