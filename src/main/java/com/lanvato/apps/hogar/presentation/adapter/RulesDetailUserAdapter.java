/*
 * Lists rule view models, each with a lower-cased HTML title whose emphasis is shown in bold and a
 * switch that shows the enabled state. Tapping the title or the arrow reads the row's current
 * adapter position and pushes that rule's detail fragment through the shared Controller. The
 * switch only displays state here, because no change listener is attached to it.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.view.RuleDetailFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class RulesDetailUserAdapter extends RecyclerView.Adapter<RulesDetailUserAdapter.RulesItemViewHolder> {

    private List<RulesViewModel> ruleList;

    public RulesDetailUserAdapter(List<RulesViewModel> modelData) {
        // The list is kept by reference and read on every bind and count call.
        this.ruleList = modelData;
    }

    @Override public RulesItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rule_item, parent, false);
        return new RulesItemViewHolder(view);
    }

    @Override public void onBindViewHolder(RulesItemViewHolder holder, final int position) {
        RulesViewModel model = ruleList.get(position);
        // getRichName must return a non-null value at this point. Each <em> and </em> is swapped
        // for a bold tag before the Utils lower-casing and the HTML parsing. The pattern "<em>"
        // contains no regex metacharacters, so replaceAll matches it literally.
        holder.ruleTitle.setText(Html.fromHtml(Utils.toLowerCase(model.getRichName().replaceAll("<em>", "<b>").replace("</em>", "</b>"))));
        holder.enabledSwitcher.setChecked(model.isEnabled());
    }

    @Override public int getItemCount() {
        return ruleList.size();
    }

    final class RulesItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rule_title)
        TextView ruleTitle;
        @Bind(R.id.enabled_switcher)
        SwitchCompat enabledSwitcher;

        RulesItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.rule_title, R.id.rule_arrow}) void onclickRuleItemView() {
            // The position is read at click time rather than captured at bind, so it stays correct
            // after items move. NO_POSITION, for a row that is not currently placed in the
            // adapter, is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Controller.getInstance().pushFragment(RuleDetailFragment.newInstance(ruleList.get(position), "rules"), "rules_detail");
        }
    }
}
