/*
 * Shows the places held by GeofencesFragmentPresenterImpl in a list and forwards taps on rows, on
 * their delete buttons and on the new-place button to that presenter by position. The presenter is
 * built from the fragment arguments in onCreateView and drives the view from then on.
 * getLocationsAdapter wraps a given list in a new adapter, getRefreshLocationsAdapter redraws the
 * current one, and the other callbacks show progress, errors, toasts or a new fragment, or close
 * the activity. The empty-list text and error messages share one TextView.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.ListGeofencesFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.GeofencesFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.GeofencesFragmentPresenterImpl;
import com.lanvato.apps.hogar.presentation.view.activity.AdminGeofencesActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The admin's places: tap one to change it, delete it, or add a new one.
 */
public class ListGeofencesFragment extends Fragment implements ListGeofencesFragmentListener {

    private GeofencesFragmentPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private TextView mTextError;
    private GeofencesAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_geofences, container, false);
        mRecyclerView = view.findViewById(R.id.rv_geofences);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mProgressBar = view.findViewById(R.id.pb_geofences);
        mTextError = view.findViewById(R.id.tv_geofences_error);
        Button newGeofence = view.findViewById(R.id.bt_new_geofence);
        newGeofence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.newGeofence();
            }
        });
        // The adapter from a previous view is dropped, and a new one is made only in
        // getLocationsAdapter.
        mAdapter = null;
        mPresenter = new GeofencesFragmentPresenterImpl(this, getArguments(), getContext());
        // onCreate runs last, once every view the listener methods touch exists.
        mPresenter.onCreate();
        return view;
    }

    @Override
    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showHideProgressDialog(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadFragment(Fragment fragment) {
        ((AdminGeofencesActivity) getActivity()).loadFragment(fragment);
    }

    @Override
    public void getRefreshLocationsAdapter() {
        // GeofencesAdapter keeps the list it was given rather than a copy, so changes made to that
        // list show after notifyDataSetChanged. This requires getLocationsAdapter to have run
        // first.
        mAdapter.notifyDataSetChanged();
        showEmpty();
    }

    @Override
    public void getLocationsAdapter(ArrayList<MobileApiLocation> locations) {
        mAdapter = new GeofencesAdapter(locations);
        mRecyclerView.setAdapter(mAdapter);
        showEmpty();
    }

    private void showEmpty() {
        // The text is reset to the empty message each time, which replaces any earlier error, and
        // it shows only when there are no items. Example: deleting the only place gives a count of
        // 0, so the message appears.
        mTextError.setText(R.string.geofences_empty);
        mTextError.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessageError(String message) {
        // Errors reuse the empty-list view, so the next showEmpty call overwrites or hides them.
        mTextError.setText(message);
        mTextError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    private class GeofencesAdapter extends RecyclerView.Adapter<GeofencesAdapter.GeofenceHolder> {

        private final List<MobileApiLocation> mLocations;

        GeofencesAdapter(List<MobileApiLocation> locations) {
            mLocations = locations;
        }

        @NonNull
        @Override
        public GeofenceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GeofenceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.geofence_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GeofenceHolder holder, int position) {
            MobileApiLocation location = mLocations.get(position);
            holder.name.setText(location.getName());
            holder.description.setText(location.getDescription());
            // The type names a drawable by its lowercased text: a type of "Home" looks up drawable
            // "home". A null type, or a name with no drawable (getIdentifier returns 0), passes
            // resource 0, which leaves the icon empty. Locale.ROOT keeps the lowercasing
            // independent of the device language.
            int icon = location.getType() == null ? 0 : getResources().getIdentifier(
                    location.getType().toLowerCase(Locale.ROOT), "drawable", getContext().getPackageName());
            holder.type.setImageResource(icon);
        }

        @Override
        public int getItemCount() {
            return mLocations.size();
        }

        class GeofenceHolder extends RecyclerView.ViewHolder {
            final ImageView type;
            final TextView name;
            final TextView description;

            GeofenceHolder(View view) {
                super(view);
                type = view.findViewById(R.id.iv_geofence_type);
                name = view.findViewById(R.id.tv_geofence_name);
                description = view.findViewById(R.id.tv_geofence_description);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row that is being removed or is not yet laid out reports NO_POSITION.
                        // The tap is then ignored, so the presenter never gets -1.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            mPresenter.getOnItemClick(getAdapterPosition());
                        }
                    }
                });
                view.findViewById(R.id.bt_geofence_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete button is guarded in the same way, so it never passes a stale
                        // -1 position.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            mPresenter.onDeleteGeofence(getAdapterPosition());
                        }
                    }
                });
            }
        }
    }
}
