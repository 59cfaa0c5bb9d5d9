/*
 * Binds MobileApiTimelineStep objects into a RecyclerView, one row per step, with three text views
 * filled on every bind. Binding reads only the step's getters plus Utils helpers for the hour and
 * the movement status. Rows therefore reflect the list contents at the moment each is bound.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.utils.Utils;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimelineStep;

import java.util.List;
import java.util.Locale;

/**
 * Rows of a device timeline: the hour of each step, where the device was (the geofence name, or
 * the coordinates outside any geofence) and how it was moving. The list is shown as given, so
 * callers change it in place and notify.
 */
public class TimelineFragmentRecyclerViewAdapter extends RecyclerView.Adapter<TimelineFragmentRecyclerViewAdapter.StepViewHolder> {

    private final Context mContext;
    private final List<MobileApiTimelineStep> mSteps;

    public TimelineFragmentRecyclerViewAdapter(Context context, List<MobileApiTimelineStep> steps) {
        this.mContext = context;
        this.mSteps = steps;
    }

    @Override
    public StepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_step_item, parent, false);
        return new StepViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StepViewHolder holder, int position) {
        MobileApiTimelineStep step = mSteps.get(position);
        holder.textViewHour.setText(Utils.showDateAsShortHour(step.getDate()));
        // Null and empty names both fall back to coordinates, so a step whose geofence name is ""
        // still shows a place.
        if (step.getGeofenceName() != null && !step.getGeofenceName().isEmpty()) {
            holder.textViewPlace.setText(step.getGeofenceName());
        } else {
            // Locale.US keeps the dot as the decimal separator on every device. For example,
            // 40.4168 and -3.7038 print as "40.41680, -3.70380".
            holder.textViewPlace.setText(String.format(Locale.US, "%.5f, %.5f", step.getLat(), step.getLng()));
        }
        holder.textViewStatus.setText(Utils.parseUserStatus(step.getMovementStatus(), mContext));
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the constructor's list must not be null.
        return mSteps.size();
    }

    /**
     * Static because it uses nothing from the adapter; the three text views are looked up once per
     * holder.
     */
    static class StepViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewHour;
        final TextView textViewPlace;
        final TextView textViewStatus;

        StepViewHolder(View itemView) {
            super(itemView);
            textViewHour = (TextView) itemView.findViewById(R.id.tv_step_hour);
            textViewPlace = (TextView) itemView.findViewById(R.id.tv_step_place);
            textViewStatus = (TextView) itemView.findViewById(R.id.tv_step_status);
        }
    }
}
