/*
 * Starts creating a place, either from a name typed into a search box or from the phone's current
 * location. onCreateView finds the views, wires the current-location button and hands the
 * arguments to the presenter. The presenter callback onInitFragment attaches an autocomplete
 * adapter whose filter asks the places service for matches inside the presenter's bounds. Picking
 * a suggestion requests that place's details, which go to a callback from the presenter. When the
 * location permission is missing, the fragment requests it and retries the current location once
 * it is granted.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.NewGeofenceFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.NewGeofenceFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.NewGeofenceFragmentPresenterImpl;
import com.lanvato.apps.hogar.presentation.view.activity.AdminGeofencesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Start of a new place: a place searched by name (within Galicia) or the current location of the
 * phone.
 */
public class NewGeofenceFragment extends Fragment implements NewGeofenceFragmentListener {

    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to this
     * fragment's request.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;

    private NewGeofenceFragmentPresenter mPresenter;
    private AutoCompleteTextView mSearchPlace;
    private ProgressBar mProgressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_geofence, container, false);
        mSearchPlace = view.findViewById(R.id.actv_search_place);
        mProgressBar = view.findViewById(R.id.pb_retrieving_location);
        view.findViewById(R.id.bt_current_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPresenter is assigned below, but a click can only arrive after the view is
                // returned, by which time it is set.
                mPresenter.useCurrentLocation();
            }
        });
        // The views are looked up before the presenter exists, so any callback it makes during
        // onCreate finds them already set.
        mPresenter = new NewGeofenceFragmentPresenterImpl(this, getContext());
        // Missing arguments become an empty bundle, so the presenter always receives a non-null
        // one.
        mPresenter.onCreate(getArguments() != null ? getArguments() : new Bundle());
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onInitFragment() {
        final PlaceAutocompleteAdapter adapter = new PlaceAutocompleteAdapter(getContext());
        mSearchPlace.setAdapter(adapter);
        mSearchPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list the filter last published into the adapter.
                Place place = adapter.getItem(position);
                if (place != null) {
                    // Details come back asynchronously to the presenter's callback, not to this
                    // fragment.
                    Places.GeoDataApi.getPlaceById(place.getId(), mPresenter.mUpdatePlaceDetailsCallback());
                }
            }
        });
    }

    @Override
    public void onCheckPermissionsFailed() {
        // Requesting from the fragment routes the answer to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            // An empty result array means the request was interrupted, and it is treated like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.useCurrentLocation();
            } else {
                Toast.makeText(getContext(), R.string.geofence_location_permission, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void showRetrievingLocationProgress(boolean show) {
        // GONE rather than INVISIBLE, so the bar takes no space while hidden.
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The cast assumes the host is AdminGeofencesActivity, and any other host throws
     * ClassCastException.
     */
    @Override
    public void loadFragment(Fragment fragment) {
        ((AdminGeofencesActivity) getActivity()).loadFragment(fragment);
    }

    /**
     * Suggests the places the place service finds for the text typed, within Galicia.
     */
    private class PlaceAutocompleteAdapter extends ArrayAdapter<Place> {

        /**
         * Starts with an empty list, which the filter fills as the user types.
         */
        PlaceAutocompleteAdapter(Context context) {
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<Place>());
        }

        @NonNull
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // performFiltering runs on the filter's worker thread, so the service call
                    // stays off the UI thread. A null constraint returns empty results with a
                    // count of 0.
                    FilterResults results = new FilterResults();
                    if (constraint != null) {
                        List<Place> places = Places.GeoDataApi.getAutocompletePredictions(
                                constraint.toString(), mPresenter.getBoundsGalicia());
                        results.values = places;
                        results.count = places.size();
                    }
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread. Old suggestions are removed first, so the list holds
                    // only the latest search.
                    clear();
                    if (results.values != null) {
                        addAll((List<Place>) results.values);
                    }
                    notifyDataSetChanged();
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    // The text written into the search box when a suggestion is picked: the name
                    // only, without the address.
                    return ((Place) resultValue).getName();
                }
            };
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // The root of the dropdown layout is a single TextView, which the cast below relies
            // on. Each row reads as the name, a comma and the address.
            View view = super.getView(position, convertView, parent);
            Place place = getItem(position);
            if (place != null) {
                ((android.widget.TextView) view).setText(place.getName() + ", " + place.getAddress());
            }
            return view;
        }
    }
}
