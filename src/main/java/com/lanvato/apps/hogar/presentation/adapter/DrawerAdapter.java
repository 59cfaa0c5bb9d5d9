/*
 * Shows a navigation drawer list of HubScenarioViewModel items and highlights one selected
 * position. bindItem fills each row with the item's text and icon, then applies the selected or
 * unselected theme colours depending on whether the position equals selected. A click notifies the
 * AdapterListener and, for selectable items, moves selected and rebinds every row. Outside code
 * can also move the highlight with updateAdapter.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.HubScenarioViewModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list passed to the constructor is used directly, so changes to it made elsewhere show up
     * on the next rebind.
     */
    List<HubScenarioViewModel> mData;
    AdapterListener mListener;
    /**
     * Position of the highlighted row. It is compared against adapter positions only, not item
     * ids.
     */
    int selected;
    Context mContext;

    public DrawerAdapter(@NonNull List<HubScenarioViewModel> items, int selectedPost, AdapterListener listener, Context context) {
        mData = items;
        mListener = listener;
        selected = selectedPost;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderItem(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_item, parent, false)
        );
    }

    /**
     * Every holder is cast to ViewHolderItem because onCreateViewHolder creates no other kind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderItem viewHolder = (ViewHolderItem) holder;
        bindItem(viewHolder, position);
    }

    /**
     * Binding is skipped entirely when mData is null. Otherwise the row's colours are chosen by
     * comparing position with selected, and the row is then given a click listener that captures
     * this position and item.
     */
    private void bindItem(final ViewHolderItem viewHolder, final int position) {
        if (mData != null) {
            final HubScenarioViewModel item = mData.get(position);
            viewHolder.text.setText(item.toString());
            if (position != selected) {
                onItemUnSelected(viewHolder);
            } else {
                onItemSelected(viewHolder);
            }
            viewHolder.icon.setText(item.getIcon());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The listener is told about every click, including items that never
                        // become selected.
                        mListener.onScenaryClick(position, mData.get(position));
                    }

                    //Se hace esto porque este no es un item seleccionable
                    if (!item.getId().equals("about") && !item.getId().equals("places")) {
                        // Example: with selected 2, a click on row 4 sets selected to 4.
                        // notifyDataSetChanged then rebinds all rows, so row 2 gets the unselected
                        // colours and row 4 gets the highlight.
                        selected = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Colours come from theme attributes resolved through Utils.getColorTheme. The indicator is
     * coloured and shown only here.
     */
    private void onItemSelected(ViewHolderItem holder) {
        holder.itemView.setBackgroundColor(Utils.getColorTheme(mContext, R.attr.drawer_item_selected_background));
        holder.text.setTextColor(Utils.getColorTheme(mContext, R.attr.drawer_item_selected_color_text));
        holder.icon.setTextColor(Utils.getColorTheme(mContext, R.attr.drawer_item_selected_color_icon));
        holder.indicator.setTextColor(Utils.getColorTheme(mContext, R.attr.drawer_item_selected_color_indicator));
        holder.indicator.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the background, text and icon colours and hides the indicator. A recycled holder that
     * was last highlighted therefore loses the highlight.
     */
    private void onItemUnSelected(ViewHolderItem holder) {
        holder.itemView.setBackgroundColor(Utils.getColorTheme(mContext, R.attr.drawer_item_unselected_background));
        holder.text.setTextColor(Utils.getColorTheme(mContext, R.attr.drawer_item_unselected_color_text));
        holder.icon.setTextColor(Utils.getColorTheme(mContext, R.attr.drawer_item_unselected_color_icon));
        holder.indicator.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Highlights the given position and rebinds every row, without notifying the listener.
     */
    public void updateAdapter(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {

        @Bind(R.id.drawer_item_icon)
        TextView icon;

        @Bind(R.id.drawer_item_text)
        TextView text;

        @Bind(R.id.drawer_item_indicator)
        TextView indicator;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface AdapterListener {
        void onScenaryClick(int position, HubScenarioViewModel scenaryViewModel);
    }
}
