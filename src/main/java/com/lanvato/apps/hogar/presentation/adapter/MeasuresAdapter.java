/*
 * Lists measures in a RecyclerView. The constructor copies the given view models into the
 * adapter's own list. onCreateViewHolder inflates either a left-aligned or a default row depending
 * on a flag and attaches the shared click listener. onBindViewHolder writes the icon text in the
 * icon font, then the value and unit. Because of the copy, later changes to the caller's list do
 * not show here.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MeasuresAdapter extends RecyclerView.Adapter<MeasuresAdapter.MeasureItemViewHolder> {

  private List<MeasuresViewModel> items = new ArrayList<>();
  View.OnClickListener clickListener;
  private boolean alignLeft;
  private Context mContext;

  public MeasuresAdapter(List<MeasuresViewModel> modelData, View.OnClickListener clickListener,
      boolean alignLeft, Context context) {
    this.items.addAll(modelData);
    this.clickListener = clickListener;
    this.alignLeft = alignLeft;
    this.mContext = context;
  }

  @Override
  public MeasuresAdapter.MeasureItemViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {

    View view;

    if (alignLeft) {
      view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.measure_item_left, parent, false);
    } else {
      view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.measure_item, parent, false);
    }

    // The same listener serves every row and receives the clicked view, not a position.
    view.setOnClickListener(clickListener);

    return new MeasureItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final MeasuresAdapter.MeasureItemViewHolder holder,
      final int position) {

    MeasuresViewModel model = getItem(position);
    // load the icon font
    Typeface iconsFont = Typeface.createFromAsset(mContext.getAssets(),
        mContext.getString(R.string.font_hogar_icons));
    // A new Typeface is created from the assets font file on every bind, then applied before the
    // icon text is set.
    holder.iconMeasure.setTypeface(iconsFont);
    holder.iconMeasure.setText(model.getIcon());
    // The value text is set only when both value and unit are present. Otherwise the view is
    // cleared.
    if (model.getValue() != null && model.getUnit() != null) {
      // Joins value and unit with one space, each passed through Utils.toLowerCase first.
      holder.valueMeasure.setText(
          String.format("%s %s", Utils.toLowerCase(model.getValue()),
              Utils.toLowerCase(model.getUnit())));
    } else {
      holder.valueMeasure.setText("");
    }
  }

  private MeasuresViewModel getItem(int position) {
    return items.get(position);
  }

  @Override
  public int getItemCount() {
    // One row per model copied in the constructor; the list is not changed anywhere after that.
    return items.size();
  }

  public final class MeasureItemViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.icon_measure) TextView iconMeasure;
    @Bind(R.id.value_measure) TextView valueMeasure;

    public MeasureItemViewHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);
    }
  }
}
