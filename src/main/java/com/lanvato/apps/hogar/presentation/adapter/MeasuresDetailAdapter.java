/*
 * Lists the stored readings of one measure in a RecyclerView, one row per MeasureDataVO. For each
 * row it splits the formatted reading time into a date and an hour, turns the raw value into a
 * label through the measure's labels and the active customization, and styles the value cell by
 * whether the value is "true", "false" or anything else. The list given to the constructor, or
 * later to setItems, is read directly by getItemCount and onBindViewHolder.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.domain.model.MeasureDataVO;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class MeasuresDetailAdapter extends RecyclerView.Adapter<MeasuresDetailAdapter.MeasureItemViewHolder> {
    private static final String TAG = "MeasuresDetailAdapter";
    /**
     * Read directly on every count and bind; setItems replaces it.
     */
    private List<MeasureDataVO> items;

    /**
     * Measure whose labels map each raw reading to text; its own value is also checked in the last
     * styling branch of onBindViewHolder.
     */
    private MeasuresViewModel measureData;

    private Context mContext;

    final class MeasureItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.textValue)
        TextView textValue;

        @Bind(R.id.textDate)
        TextView textDate;

        @Bind(R.id.textDateHour)
        TextView textDateHour;


        MeasureItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public MeasuresDetailAdapter(MeasuresViewModel measureData, List<MeasureDataVO> modelData, Context context) {
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        items = modelData;
        this.measureData = measureData;
        mContext = context;
    }

    @Override
    public MeasureItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.measure_detail_item, parent, false);
        return new MeasureItemViewHolder(itemView);
    }

    private MeasureDataVO getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(final MeasureItemViewHolder holder, final int position) {
        MeasureDataVO model = getItem(position);
        String time = Utils.formatdateForMeasuresDetail(model.getDate());
        // Starts empty so that a null formatted time leaves both the date and the hour blank.
        String[] arrayTime = new String[0];
        if(time != null){
            // The first space-separated part is the date and the second is the hour, so for "a b"
            // the row shows "a" and "bh"; any further parts are ignored.
            arrayTime = time.split(" ");
        }
        holder.textDate.setText(arrayTime.length > 0 ? arrayTime[0] + "" : "");
        holder.textDateHour.setText(arrayTime.length > 1 ? arrayTime[1] + "h" : "");
        // Stays in place when the measure or its labels are missing, because the resulting
        // NullPointerException is only logged.
        String label = "n/d";

        try {
            label = measureData.getLabels().getLabel(model.getValue());
        } catch (NullPointerException e) {
            Log.d(TAG, e.getLocalizedMessage());
        }

        // The active customization may rewrite the label before it is displayed.
        label = CustomizationFactory.getCustomization().getMeasureDataLabel(label);
        // Reset first because holders are reused; without this a row could keep the background,
        // text or colour of a reading shown there earlier.
        holder.textValue.setBackground(null);
        holder.textValue.setText("");
        holder.textValue.setTextColor(mContext.getResources().getColor(R.color.grey13));

        // Boolean readings get a badge: white text on the true drawable, or grey text on the false
        // drawable.
        if ("true".equalsIgnoreCase(model.getValue())) {
            holder.textValue.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.textValue.setBackground(mContext.getDrawable(R.drawable.measure_true));
            holder.textValue.setText(label);

        } else if ("false".equalsIgnoreCase(model.getValue())) {

            holder.textValue.setTextColor(mContext.getResources().getColor(R.color.grey23));
            holder.textValue.setBackground(mContext.getDrawable(R.drawable.measure_false));
            holder.textValue.setText(label);
        } else if (measureData.getValue() != null){
            holder.textValue.setText(parseLabelIfNeeded(label));
            holder.textValue.setTextColor(mContext.getResources().getColor(R.color.grey13));
            return;
        }
    }

    /**
     * Swaps a known level code, matched ignoring case, for the string resource of the same name;
     * any other label, such as "n/d", is returned unchanged.
     */
    private String parseLabelIfNeeded(String label) {
        if(label.equalsIgnoreCase("OB_LOW")){
            label = mContext.getString(R.string.OB_LOW);
        }else if(label.equalsIgnoreCase("OB_HIGH")) {
            label = mContext.getString(R.string.OB_HIGH);
        } else if(label.equalsIgnoreCase("OB_MEDIUM")) {
            label = mContext.getString(R.string.OB_MEDIUM);
        } else if(label.equalsIgnoreCase("OL")) {
            label = mContext.getString(R.string.OL);
        } else if(label.equalsIgnoreCase("OB_VERY_HIGH")) {
            label = mContext.getString(R.string.OB_VERY_HIGH);
        } else if(label.equalsIgnoreCase("OB_VERY_LOW")) {
            label = mContext.getString(R.string.OB_VERY_LOW);
        }
        return label;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Does not notify the RecyclerView, so the caller must trigger a refresh for the new rows to
     * appear.
     */
    public void setItems(List<MeasureDataVO> items) {
        this.items = items;
    }
}
