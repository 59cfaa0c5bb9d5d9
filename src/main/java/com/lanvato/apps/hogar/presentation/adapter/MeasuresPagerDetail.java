/*
 * Shows one title per measure and reports a tap to a SensorDetailView with the row's position and
 * the measure's name. The row at selectedPos is drawn in a different grey from the others, and the
 * caller moves that highlight with setSelectedPos.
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
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;

import java.util.List;

public class MeasuresPagerDetail extends RecyclerView.Adapter<MeasuresPagerDetail.ViewRuleHolder>{

    private List<MeasuresViewModel> items;

    /**
     * Index of the highlighted row; the first row is highlighted at start.
     */
    private int selectedPos = 0;

    private Context mContext;

    SensorDetailView listener;

    public interface SensorDetailView {
        void onClickMeasure(int pos, String measure);
    }

    public final class ViewRuleHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.textViewTitleRules)
        TextView textView;

        public ViewRuleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public MeasuresPagerDetail(SensorDetailView listener, List<MeasuresViewModel> allParameters, Context context) {
        items = allParameters;
        this.listener = listener;
        mContext = context;
    }

    private MeasuresViewModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public ViewRuleHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_measure, parent, false);
        return new ViewRuleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewRuleHolder holder, final int position) {

        // A measure whose name contains LocalnetMap shows the ho_net string instead of its icon
        // text.
        if(getItem(position).getName().contains("LocalnetMap")) {
            holder.textView.setText(R.string.ho_net);
        }
        else{
            holder.textView.setText(getItem(position).getIcon());
        }

        // A new listener is set on each bind and replaces the one left from the row's previous
        // position, so a tap reports the position this holder was last bound to.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickMeasure(position, getMeasureName(position));
            }
        });

        // Both branches set a colour so that a recycled holder never keeps the highlight of
        // another row.
        if(selectedPos == position)
            holder.textView.setTextColor((mContext.getResources().getColor(R.color.grey13)));
        else
            holder.textView.setTextColor((mContext.getResources().getColor(R.color.grey18)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only stores the index; rows change colour when they are next bound, so callers need to
     * notify the adapter afterwards.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;

    }

    private String getMeasureName(int position){
        return items.get(position).getName();
    }
}
