/*
 * Lists MobileApiEvent entries, where a null entry marks a loading row shown with a progress bar.
 * getItemViewType picks the row type from whether the entry is null, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills the row according to the holder type. Event rows
 * show a formatted date, the message and, when the event has recordings, a preview container.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEvent;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class EventsDetailUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view types: a real event row, and a loading row used for null entries.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    private List<MobileApiEvent> items;
    private Context mContext;

    public EventsDetailUserAdapter(List<MobileApiEvent> modelData, Context context) {
        items = modelData;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two known view types produce a holder; any other type leaves this null.
        RecyclerView.ViewHolder rViewHolder = null;

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_item, parent, false);
            rViewHolder =  new EventItemViewHolder(view);
        } else if(viewType == VIEW_TYPE_LOADING){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            rViewHolder = new LoadingViewHolder(view);
        }
        return rViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry, such as one added at the end of the list while more events load, becomes a
        // loading row; every other entry becomes an event row.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof EventItemViewHolder ) {
            MobileApiEvent model = items.get(position);

            ((EventItemViewHolder) holder).eventItemLastUpdate.setText(
                    Utils.formatDateEventsAndMessages(model.getDate(), mContext));

            ((EventItemViewHolder) holder).eventItemText.setText(
                    Html.fromHtml(Utils.toLowerCase(model.getMessage())));


            // The preview container is shown only when recordings exist and their count is
            // non-zero. A null recordings object or a zero count hides it, which also clears the
            // state left by a recycled row.
            if(model.getRecordings() != null && model.getRecordings().getCount() != 0){
                ((EventItemViewHolder) holder).containerPreviewRecord.setVisibility(View.VISIBLE);
            } else{
                ((EventItemViewHolder) holder).containerPreviewRecord.setVisibility(View.GONE);
            }
        }else if(holder instanceof LoadingViewHolder){
            ((LoadingViewHolder)holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * Row holding only the indeterminate progress bar shown for null entries.
     */
    final class LoadingViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.progressBar1)
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public final class EventItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.event_item_lastUptade)
        TextView eventItemLastUpdate;
        @Bind(R.id.event_item_text)
        TextView eventItemText;
        @Bind(R.id.containerPreviewRecord)
        LinearLayout containerPreviewRecord;
        @Bind(R.id.container_item_event)
        LinearLayout containerItemEvent;

        public EventItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
