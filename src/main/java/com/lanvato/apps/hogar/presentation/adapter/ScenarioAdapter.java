/*
 * Shows rule templates as cards, each with a name, a description, an optional nested list of the
 * template's rules, and a button that opens the template's detail screen. Every holder gives its
 * nested list a vertical LinearLayoutManager once. Each bind installs a fresh
 * AssistentRulesAdapter there when the template has rules. The detail screen is pushed through the
 * shared Controller.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.view.ScenarioDetailFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesTemplateViewModel;

import java.util.List;

public class ScenarioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<RulesTemplateViewModel> mData;
    private Context mContext;

    public class ViewHolderItem extends RecyclerView.ViewHolder {

        @Bind(R.id.textViewTitle)
        TextView textViewTitle;

        @Bind(R.id.textViewSubtitle)
        TextView textViewSubtitle;

        @Bind(R.id.textViewSubtitle2)
        TextView textViewSubtitle2;


        @Bind(R.id.list_scenario_rules)
        RecyclerView listScenarioRules;

        @Bind(R.id.goToTemplate)
        View goToTemplate;


        ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This is set once per holder so the nested list can lay out its items, while the
            // nested adapter is replaced on each bind.
            listScenarioRules.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }

    }

    public ScenarioAdapter(List<RulesTemplateViewModel> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rule_group_item, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;

        final RulesTemplateViewModel item = mData.get(position);

            viewHolder.textViewTitle.setText(item.getName());
            viewHolder.textViewSubtitle.setText(item.getDescription());

            // A null or empty rule list hides the second subtitle and the nested list. The other
            // branch makes both visible again, so a recycled card that was hidden shows correctly.
            if (item.getRulesForThisTemplate() != null && !item.getRulesForThisTemplate().isEmpty()) {
                viewHolder.textViewSubtitle2.setVisibility(View.VISIBLE);
                viewHolder.listScenarioRules.setVisibility(View.VISIBLE);
                // A new nested adapter is built on every bind, so a recycled card shows only this
                // template's rules.
                viewHolder.listScenarioRules.setAdapter(new AssistentRulesAdapter(item.getRulesForThisTemplate(), false, mContext));
            } else {
                viewHolder.textViewSubtitle2.setVisibility(View.GONE);
                viewHolder.listScenarioRules.setVisibility(View.GONE);
            }

            // The listener captures the item from this bind, and rebinding a recycled card
            // replaces it.
            viewHolder.goToTemplate.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Controller.getInstance().pushFragment(ScenarioDetailFragment.newInstance(item), "scenario_detail");
                }
            });
        }


    @Override
    public int getItemCount() {

        return mData.size();


    }
}
