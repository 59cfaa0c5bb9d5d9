/*
 * Shows a fixed row of geofence type buttons and keeps the chosen type in the given
 * MobileApiLocation, which the adapter reads and writes directly. The constructor finds the index
 * of the location's current type. onBindViewHolder draws each button with its plain or "_on"
 * drawable, depending on whether its type equals the location's type. A click writes the new type
 * into the location and refreshes the old and new cells.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.lanvato.apps.hogar.R;

import java.util.Arrays;
import java.util.List;

public class GeofenceTypesRecyclerViewAdapter extends RecyclerView.Adapter<GeofenceTypesRecyclerViewAdapter.GeofenceTypeViewHolder> {
    /**
     * This order sets the adapter positions. Each value, lowercased, names a drawable, and an
     * "_on" suffix names the selected variant.
     */
    private final List<String> types = Arrays.asList("HOME", "WORK", "SCHOOL", "SPORTS",  "CULTURE",  "RESTAURANT",  "PARK",  "SHOP",  "CLINIC", "OTHER");
    private final MobileApiLocation mLocation;
    private final Context mContext;
    /**
     * Position of the selected cell, used to refresh it on the next click. It stays 0 when the
     * location has no type or a type not in the list.
     */
    private int mLastPosition = 0;

    public GeofenceTypesRecyclerViewAdapter(Context context, final MobileApiLocation mobileApiLocation) {
        mLocation = mobileApiLocation;
        mContext = context;
        if (mobileApiLocation.getType() != null) {
            for (int i = 0; i < types.size(); i++) {
                if(types.get(i).equals(mobileApiLocation.getType())) {
                    mLastPosition = i;
                }
            }
        }
    }

    @Override
    public GeofenceTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.finalize_geofence_type_item, parent, false);
        return new GeofenceTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GeofenceTypeViewHolder holder, int position) {
        // Example: at position 2, "SCHOOL" gives the drawable names "school" and "school_on";
        // getIdentifier looks them up by name in this package.
        String value = types.get(position).toLowerCase();
        String valueOn = value.concat("_on");

        if(types.get(position).equals(mLocation.getType())) {
            holder.btnGeofenceType.setImageResource(mContext.getResources().getIdentifier(valueOn, "drawable", mContext.getPackageName()));
        } else {
            holder.btnGeofenceType.setImageResource(mContext.getResources().getIdentifier(value, "drawable", mContext.getPackageName()));
        }

    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    class GeofenceTypeViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ib_geofence_type)
        ImageButton btnGeofenceType;


        GeofenceTypeViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.ib_geofence_type)
        void onclickType() {
            // The old cell is refreshed before mLastPosition moves, so it redraws without "_on".
            // Clicking the already selected cell refreshes it twice with no visible change.
            mLocation.setType(types.get(getAdapterPosition()));

            notifyItemChanged(mLastPosition);
            notifyItemChanged(getAdapterPosition());
            mLastPosition = getAdapterPosition();
        }
    }
}
