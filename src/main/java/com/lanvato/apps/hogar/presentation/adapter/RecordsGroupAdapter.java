/*
 * Binds paged EventModel entries into a RecyclerView where each event row is a group. The group
 * has a header with the date and an optional message, above a LinearLayout filled with recording
 * rows. Those rows come from calling a RecordsAdapter's getView directly, once per recording. Each
 * row is then added to the layout with its own click listener. Null entries get the loading layout
 * and are not bound.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.view.EventDetailFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Recordings grouped by event for the records card: each event shows its date and, in the hub-wide
 * list (showMessage true), its message, then one RecordsAdapter row per recording. A null entry
 * stands for the loading row of the next page. Tapping a recording opens the event detail playing
 * it.
 */
public class RecordsGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder checks only for VIEW_TYPE_LOADING, so any other type value inflates a
     * group row.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    private final List<EventModel> items;
    private final boolean showMessage;
    private final Context mContext;

    public RecordsGroupAdapter(List<EventModel> modelData, boolean showMessage, Context context) {
        this.items = modelData;
        this.showMessage = showMessage;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false));
        }
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.records_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows stand for null entries, so they return before the entry is read.
        if (!(holder instanceof GroupViewHolder)) {
            return;
        }
        final EventModel event = items.get(position);
        GroupViewHolder group = (GroupViewHolder) holder;
        group.date.setText(Utils.formatDateEventsAndMessages(event.getDate(), mContext));
        if (showMessage) {
            group.text.setVisibility(View.VISIBLE);
            group.text.setText(Html.fromHtml(Utils.toLowerCase(event.getMessage())));
        } else {
            group.text.setVisibility(View.GONE);
        }
        // Rows from the previously bound event are removed first, because a recycled holder keeps
        // the views it was last given.
        group.list.removeAllViews();
        // A fresh list stays empty when the event has no recordings object or no recording list.
        // RecordsAdapter therefore always gets a non-null list, and the loop below simply adds
        // nothing.
        List<RecordModel.RecordData> recordings = new ArrayList<>();
        if (event.getRecordings() != null && event.getRecordings().getRecordingList() != null) {
            recordings.addAll(event.getRecordings().getRecordingList());
        }
        RecordsAdapter rows = new RecordsAdapter(mContext, recordings);
        for (int i = 0; i < rows.getCount(); i++) {
            // No convertView is passed, so each call asks for a new row, and no row views are
            // reused between binds.
            View row = rows.getView(i, null, group.list);
            // Copied into a final local so each listener keeps its own index. With three
            // recordings, the rows open the detail with 0, 1 and 2.
            final int recordToPlay = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Controller.getInstance().pushFragment(EventDetailFragment.newInstance(event, recordToPlay), "event_detail");
                }
            });
            group.list.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    final class LoadingViewHolder extends RecyclerView.ViewHolder {

        LoadingViewHolder(View view) {
            super(view);
        }
    }

    final class GroupViewHolder extends RecyclerView.ViewHolder {

        final TextView date;
        final TextView text;
        final LinearLayout list;

        GroupViewHolder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.records_group_date);
            text = (TextView) view.findViewById(R.id.records_group_text);
            list = (LinearLayout) view.findViewById(R.id.records_group_list);
        }
    }
}
