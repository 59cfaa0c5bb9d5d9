/*
 * Binds a paged list of EventModel entries into a RecyclerView with two view types, chosen per
 * position by whether the entry is null. Event rows show the formatted date and the message
 * lower-cased and parsed as HTML. They may also show an icon-font glyph and a recordings marker.
 * Loading rows carry no data and are skipped when binding. The list is held by reference, so
 * changes its owner makes appear after a notify.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.view.EventDetailFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

/**
 * Event list of the events card and of the all-events screen. A null entry stands for the loading
 * row of the next page. The hub-wide list (showSensorIcon true) shows the icon of each event's
 * sensor; a sensor's own list leaves it out. A tap opens the event detail.
 */
public class LastEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder checks only for VIEW_TYPE_LOADING, so any other type value inflates an
     * event row.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    private final List<EventModel> items;
    private final boolean showSensorIcon;
    private final Context mContext;

    public LastEventsAdapter(List<EventModel> modelData, boolean showSensorIcon, Context context) {
        this.items = modelData;
        this.showSensorIcon = showSensorIcon;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // For a list [e1, e2, null], positions 0 and 1 are event rows and position 2 is the
        // loading row.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false));
        }
        return new EventItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.last_event_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading holders have nothing to bind, so they return here before their null entry is
        // read.
        if (!(holder instanceof EventItemViewHolder)) {
            return;
        }
        final EventModel event = items.get(position);
        EventItemViewHolder row = (EventItemViewHolder) holder;
        row.lastUpdate.setText(Utils.formatDateEventsAndMessages(event.getDate(), mContext));
        // The message is lower-cased first and then parsed as HTML, so any markup in it renders as
        // styling rather than showing as text.
        row.text.setText(Html.fromHtml(Utils.toLowerCase(event.getMessage())));
        // setText(int) treats getImage() as a string resource id, drawn with the icon font. A
        // value of 0 hides the icon, and so does showSensorIcon being false.
        if (showSensorIcon && event.getImage() != 0) {
            row.icon.setVisibility(View.VISIBLE);
            row.icon.setText(event.getImage());
        } else {
            row.icon.setVisibility(View.GONE);
        }
        // The marker shows only for a non-null recordings object with a non-zero count. Both
        // branches set visibility, because the holder is reused for other events.
        boolean hasRecords = event.getRecordings() != null && event.getRecordings().getCount() != 0;
        row.record.setVisibility(hasRecords ? View.VISIBLE : View.GONE);
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind makes a listener that captures this position's event, so a recycled
                // row opens the event it now shows.
                Controller.getInstance().pushFragment(EventDetailFragment.newInstance(event), "event_detail");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. The other methods read the list without this check, but
        // RecyclerView asks only for positions below this count.
        return items == null ? 0 : items.size();
    }

    final class LoadingViewHolder extends RecyclerView.ViewHolder {

        LoadingViewHolder(View view) {
            super(view);
        }
    }

    final class EventItemViewHolder extends RecyclerView.ViewHolder {

        final TextView icon;
        final TextView lastUpdate;
        final TextView text;
        final TextView record;

        EventItemViewHolder(View view) {
            super(view);
            icon = (TextView) view.findViewById(R.id.event_item_icon);
            lastUpdate = (TextView) view.findViewById(R.id.event_item_lastUptade);
            text = (TextView) view.findViewById(R.id.event_item_text);
            record = (TextView) view.findViewById(R.id.event_item_record);
            // Both typefaces are loaded from assets once per created holder, not per bind. Reading
            // the adapter's mContext is why this holder is an inner, non-static class.
            Typeface iconsFont = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_hogar_icons));
            icon.setTypeface(iconsFont);
            record.setTypeface(Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_awesome)));
        }
    }
}
