/*
 * Lists past states as rows, each showing an active or inactive label and a formatted date.
 * onBindViewHolder reads the StateModel at the position from the list given to the constructor. It
 * picks the label text and colour from isActive and passes the date and context to
 * Utils.formatdate.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.StateModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class LastStatesAdapter extends RecyclerView.Adapter<LastStatesAdapter.EventItemViewHolder> {


    private List<StateModel> items;
    private Context mContext;

    /**
     * A null list is rejected at once, so getItemCount and getItem can use items without checks;
     * an empty list shows no rows.
     */
    public LastStatesAdapter(List<StateModel> modelData, Context context) {
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        // The list is kept by reference, not copied, so later changes to it show once the caller
        // notifies the adapter.
        this.items = modelData;
        this.mContext = context;
    }

    @Override
    public EventItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.state_item, parent, false);
        return new EventItemViewHolder(view);
    }

    private StateModel getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public void onBindViewHolder(final EventItemViewHolder holder, int position) {
        StateModel recordModel = getItem(position);
        // Active rows use the primary colour and the active string; other rows use grey1 and the
        // inactive string, so recycled rows always get both reset.
        if (recordModel.isActive()) {
            holder.stateText.setText(R.string.active);
            holder.stateText.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.stateText.setText(R.string.inactive);
            holder.stateText.setTextColor(mContext.getResources().getColor(R.color.grey1));
        }
        holder.stateDate.setText(Utils.formatdate(recordModel.getDate(), mContext));

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    public final class EventItemViewHolder extends RecyclerView.ViewHolder  {

        @Bind(R.id.state_text)
        TextView stateText;
        @Bind(R.id.state_date)
        TextView stateDate;

        public EventItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


        }


    }
}
