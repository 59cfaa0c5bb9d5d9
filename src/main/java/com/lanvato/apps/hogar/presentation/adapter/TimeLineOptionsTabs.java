/*
 * Shows the two labels from TABS as RecyclerView items and keeps the selected index in the adapter
 * rather than in the holders. A tap stores the tapped position and redraws every tab so only that
 * one is orange, then tells the listener. Tapping the already selected tab redraws and reports it
 * again.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.DetailUserTimeLineBatteryListener;

/**
 * The two tabs of a device's timeline/battery row: 0 timeline, 1 battery. The selected tab is
 * highlighted and each tap is passed on as onClickTab(position).
 */
public class TimeLineOptionsTabs extends RecyclerView.Adapter<TimeLineOptionsTabs.TabViewHolder> {

    /**
     * The array order fixes the positions reported to the listener, and getItemCount returns its
     * length.
     */
    private static final int[] TABS = {R.string.events_timeline_tab, R.string.events_battery_tab};

    private final Context mContext;
    private final DetailUserTimeLineBatteryListener mListener;
    /**
     * Starts at 0, so the first tab is highlighted before any tap; it changes only through a tap.
     */
    private int selected = 0;

    public TimeLineOptionsTabs(Context context, DetailUserTimeLineBatteryListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_option_tab_item, parent, false);
        return new TabViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        holder.textViewTab.setText(TABS[position]);
        holder.textViewTab.setTextColor(ContextCompat.getColor(mContext, position == selected ? R.color.orange : R.color.events_tab_unselected));
    }

    @Override
    public int getItemCount() {
        return TABS.length;
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewTab;

        TabViewHolder(View itemView) {
            super(itemView);
            textViewTab = (TextView) itemView.findViewById(R.id.tv_tab);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // A tap arriving while the item has no adapter position is dropped, rather
                    // than indexing with -1.
                    if (position == RecyclerView.NO_POSITION) return;
                    selected = position;
                    // A whole-set refresh, so both the old and new selected tabs rebind their
                    // colours.
                    notifyDataSetChanged();
                    mListener.onClickTab(position);
                }
            });
        }
    }
}
