/*
 * Shows rule view models in a RecyclerView. Each row has an HTML title, an enabled switch, and a
 * click target that opens the rule's detail screen. onBindViewHolder fills a row from the model at
 * the given position. It forwards switch changes made by the user to the RulesView listener, along
 * with the model and position. It also attaches a click handler that pushes a detail fragment
 * through the shared Controller. The showArrow flag, fixed at construction, decides whether the
 * arrow or the title receives that click.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.view.RuleDetailFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class RulesAdapter extends RecyclerView.Adapter<RulesAdapter.RulesItemViewHolder> {

    private List<RulesViewModel> items;
    /**
     * When false, the arrow is hidden and the title itself opens the detail screen.
     */
    private final boolean showArrow ;

    RulesView listener;
    public interface RulesView{
        public void setSwitch(boolean isChecked, RulesViewModel model, int position);
    }

    public RulesAdapter(List<RulesViewModel> modelData, RulesView listener,boolean showArrow) {
        // A null list is rejected at once. Otherwise the list is kept by reference, so later
        // changes to the caller's list are what the adapter shows.
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = modelData;
        this.showArrow = showArrow;
        this.listener = listener;
    }

    @Override
    public RulesItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rule_item, parent, false);
        return new RulesItemViewHolder(view);
    }

    @Override public void onBindViewHolder(RulesItemViewHolder holder, final int position) {
        final RulesViewModel model = getItem(position);

        // getText first turns em tags into bold tags, then Utils lower-cases the text, and then it
        // is parsed as HTML. For example, "Turn on <em>Lights</em>" becomes "Turn on
        // <b>Lights</b>" before the Utils step.
        holder.ruleTitle.setText(Html.fromHtml(Utils.toLowerCase(getText(model.getTitle()))));

        // The listener from this holder's previous bind is still attached while setChecked runs.
        // The isPressed check below keeps this programmatic change from reaching the RulesView
        // listener.
        holder.enabledSwitcher.setChecked(model.isEnabled());
        holder.enabledSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only changes made while the user is pressing the switch are reported. The
                // position passed on is the one captured when this row was bound.
                if (holder.enabledSwitcher.isPressed()) {
                    listener.setSwitch(isChecked, model, position);
                }
            }
        });

        // showArrow is final, so every row takes the same branch. The listener set here therefore
        // replaces the one from the holder's previous bind on the same view.
        if (!showArrow){
            holder.ruleArrow.setVisibility(View.GONE);
            holder.ruleTitle.setOnClickListener(
                    new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Controller.getInstance().pushFragment(RuleDetailFragment.newInstance(model, "rules"), "rules_detail");
                        }
                    });
        }else{
            holder.ruleArrow.setOnClickListener(
                    new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Controller.getInstance().pushFragment(RuleDetailFragment.newInstance(model, "rules"), "rules_detail");
                        }
                    });
        }
    }

    /**
     * Returns an empty string for a null title. Otherwise it replaces each <em> with <b> and each
     * </em> with </b>, so emphasised words render bold after Html.fromHtml.
     */
    private String getText(String title) {
        String t = "";
        if (title != null){
            t = title.replace("<em>", "<b>").replace("</em>", "</b>");
        }
        return t;
    }

    private RulesViewModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class RulesItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rule_title)
        TextView ruleTitle;
        @Bind(R.id.rule_arrow)
        TextView ruleArrow;
        @Bind(R.id.enabled_switcher)
        SwitchCompat enabledSwitcher;

        public RulesItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
