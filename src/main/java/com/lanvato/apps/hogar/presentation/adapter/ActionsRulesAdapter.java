/*
 * Turns a list of rule parameter models into RecyclerView rows. Each row is a RuleActionView built
 * in code rather than inflated, and each is loaded with the rule type shared by the whole list
 * plus its own parameter.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanvato.apps.hogar.presentation.view.custom.RuleActionView;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel;

import java.util.List;

/**
 * One editor row (RuleActionView) per parameter of a rule. Edits are written straight into the
 * parameter models of the list.
 */
public class ActionsRulesAdapter extends RecyclerView.Adapter<ActionsRulesAdapter.ActionItemViewHolder> {

    private final String ruleType;
    private final List<ConditionParameterRulesModel> items;

    public ActionsRulesAdapter(String ruleType, List<ConditionParameterRulesModel> items) {
        this.ruleType = ruleType;
        this.items = items;
    }

    @Override
    public ActionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is created without a parent, so it gets RecyclerView.LayoutParams here: full
        // width, with height taken from its content.
        RuleActionView view = new RuleActionView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ActionItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActionItemViewHolder holder, int position) {
        // Runs again each time a recycled holder shows another position, so the same view is
        // reloaded with a different parameter. ruleType stays fixed for the adapter's life.
        holder.ruleActionView.loadRuleActions(ruleType, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ActionItemViewHolder extends RecyclerView.ViewHolder {

        RuleActionView ruleActionView;

        public ActionItemViewHolder(RuleActionView itemView) {
            super(itemView);
            ruleActionView = itemView;
        }
    }
}
