/*
 * Lists rule templates in a RecyclerView, and onBindViewHolder redraws each whole row from its
 * model's flag. A header tap flips that flag on the model and asks for a rebind of that row.
 * Because the state lives in the RulesTemplateViewModel rather than in the holder, it survives
 * scrolling and recycling. An open row with a sensor gets fresh parameter editors on every bind.
 * Its add button passes the very template instance from the list to the AddRulesView listener.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.presentation.view.custom.RuleActionView;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesTemplateViewModel;

import java.util.List;

/**
 * Rule templates that can be added. A tap on a row opens it (isCollapse() marks an open row):
 * its long description, one RuleActionView per parameter and the add button, which hands the
 * template with the values typed in to the view.
 */
public class AddRulesAdapter extends RecyclerView.Adapter<AddRulesAdapter.TemplateItemViewHolder> {

    /**
     * Receives the same RulesTemplateViewModel instance that sits in the adapter's list, not a
     * copy.
     */
    public interface AddRulesView {
        void addRule(RulesTemplateViewModel data);
    }

    private final AddRulesView listener;
    private final List<RulesTemplateViewModel> items;
    /**
     * Used both to create the editor views and to look up the arrow typeface.
     */
    private final Activity mActivity;

    public AddRulesAdapter(AddRulesView listener, List<RulesTemplateViewModel> items, Activity activity) {
        this.listener = listener;
        this.items = items;
        this.mActivity = activity;
    }

    @Override
    public TemplateItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_rule, parent, false);
        return new TemplateItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TemplateItemViewHolder holder, int position) {
        final RulesTemplateViewModel item = items.get(position);

        holder.textViewTitle.setText(item.getName());
        holder.textViewSubtitle.setText(item.getDescription());
        // Set on every bind, since a recycled holder may arrive from any template.
        holder.ruleArrow.setTypeface(CustomizationFactory.getCustomization().getRuleActionViewSubruleArrowTypeface(mActivity));

        // A new listener on each bind captures this row's item. holder.getAdapterPosition() is
        // read at tap time, so the rebind targets the row's current position even if rows have
        // moved.
        holder.headerTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setCollapse(!item.isCollapse());
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        // Cleared before the open/closed check, so a recycled holder never keeps the previous
        // template's editors in either state.
        holder.containerActions.removeAllViews();
        // When the flag is false, the row shows the right arrow and hides the body, then returns
        // before any editor or add listener is set up.
        if (!item.isCollapse()) {
            holder.ruleArrow.setText(R.string.fa_angle_right);
            holder.containerTemplate.setVisibility(View.GONE);
            return;
        }
        holder.ruleArrow.setText(R.string.fa_angle_down);
        holder.containerTemplate.setVisibility(View.VISIBLE);
        holder.textViewLongDescription.setText(item.getLongDescription());

        // A template whose sensor parameter offers no sensor cannot be made into a rule.
        if (!item.getHasSensor()) {
            holder.textViewNoSensor.setVisibility(View.VISIBLE);
            holder.buttonAddRule.setVisibility(View.GONE);
            return;
        }
        holder.textViewNoSensor.setVisibility(View.GONE);
        holder.buttonAddRule.setVisibility(View.VISIBLE);
        // Editors are rebuilt from scratch on each bind of an open row, in getAllParameters()
        // order. A template with three parameters gets three RuleActionViews under the long
        // description.
        for (ConditionParameterRulesModel parameter : item.getAllParameters()) {
            RuleActionView ruleActionView = new RuleActionView(mActivity);
            holder.containerActions.addView(ruleActionView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ruleActionView.loadRuleActions(item.getType(), parameter);
        }
        // Only reached for open rows that have a sensor. The listener captures this bind's item.
        holder.buttonAddRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.addRule(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class TemplateItemViewHolder extends RecyclerView.ViewHolder {

        View headerTemplate;
        TextView textViewTitle;
        TextView textViewSubtitle;
        TextView ruleArrow;
        View containerTemplate;
        TextView textViewLongDescription;
        LinearLayout containerActions;
        TextView textViewNoSensor;
        Button buttonAddRule;

        public TemplateItemViewHolder(View itemView) {
            super(itemView);
            headerTemplate = itemView.findViewById(R.id.headerTemplate);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewSubtitle = itemView.findViewById(R.id.textViewSubtitle);
            ruleArrow = itemView.findViewById(R.id.rule_arrow);
            containerTemplate = itemView.findViewById(R.id.containerTemplate);
            textViewLongDescription = itemView.findViewById(R.id.textViewLongDescription);
            containerActions = itemView.findViewById(R.id.containerActions);
            textViewNoSensor = itemView.findViewById(R.id.textViewNoSensor);
            buttonAddRule = itemView.findViewById(R.id.buttonAddRule);
        }
    }
}
