/*
 * RecyclerView adapter for rules. Each row shows a lower-cased HTML title, an enable switch and,
 * when enableLink is set, an edit link. Switching a rule on sends the request straight through a
 * ScenarioRulesPresenter. Switching it off first asks for confirmation in a CustomDialog, then
 * sends false. On success the model takes the reported state. On error or cancel,
 * notifyDataSetChanged rebinds every row from the models, so a switch the user flipped returns to
 * the stored state, and errors also appear in the Controller's snackbar.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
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
import com.lanvato.apps.hogar.presentation.presenter.ScenarioRulesPresenter;
import com.lanvato.apps.hogar.presentation.view.RuleDetailFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class AssistentRulesAdapter extends RecyclerView.Adapter<
        AssistentRulesAdapter.RulesItemViewHolder> {

    private List<RulesViewModel> items;

    private final boolean enableLink;

    private Context mContext;

    public AssistentRulesAdapter(List<RulesViewModel> modelData, boolean enableLink, Context context) {
        this.items = modelData;
        this.enableLink = enableLink;
        this.mContext = context;
    }

    @Override
    public RulesItemViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.assitent_rule_item, parent, false);
        return new RulesItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RulesItemViewHolder holder, final int position) {
        final RulesViewModel model = getItem(position);
        // The title goes through three steps in order: em tags become b tags (a null title becomes
        // an empty string), then the text is lower-cased, then Html.fromHtml renders the markup.
        holder.ruleTitle.setText(Html.fromHtml(Utils.toLowerCase(getText(model.getTitle()))));
        holder.enabledSwitcher.setChecked(model.isEnabled());
        // A new listener is set on every bind, replacing the one left by the holder's previous
        // position.
        holder.enabledSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean active) {
                // isPressed is true only for a user touch. setChecked during binding, including
                // the rebind after an error or cancel, sends no request.
                if (holder.enabledSwitcher.isPressed()) {
                    if (active) {
                        setRuleState(active, model);
                    } else {
                        desactiveRule(model);
                    }
                }
            }
        });

        if (enableLink) {
            holder.goToEditRule.setVisibility(View.VISIBLE);
            holder.goToEditRule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Controller.getInstance().pushFragment(RuleDetailFragment.newInstance(model, "assisten_rules"), "rules_detail");
                }
            });

        } else {
            holder.goToEditRule.setVisibility(View.GONE);
        }
    }

    /**
     * Enables or disables a rule with a presenter of its own, so each reply updates the rule it
     * was sent for.
     */
    private void setRuleState(boolean active, final RulesViewModel data) {
        new ScenarioRulesPresenter(new ScenarioRulesPresenter.SetStateRulesListener() {
            @Override
            public void onError(int type, String msgError, Context context) {
                // data keeps its old enabled flag here, so the rebind flips the switch back.
                notifyDataSetChanged();
                Controller.getInstance().showSnackBar(null, msgError);
            }

            @Override
            public void setRuleStateSuccess(Boolean state) {
                // Stores the state the presenter reported, so later binds show it.
                data.setEnabled(state);
            }
        }, mContext).setRuleScenario(active, data.getIdRule());
    }

    /**
     * ok ignores the alias text and sends false. cancel rebinds so the switch the user flipped off
     * shows on again, because the model is unchanged.
     */
    public void desactiveRule(final RulesViewModel data) {
        CustomDialog dialog = new CustomDialog(new CustomDialog.DialogListener() {

            @Override
            public void ok(String alias) {
                setRuleState(false, data);
            }

            @Override
            public void cancel() {
                notifyDataSetChanged();
            }
        }, mContext.getString(R.string.alert), mContext.getString(R.string.msg_desactive_rule));
        dialog.show();
    }

    private String getText(String in) {
        return in != null?in.replace("<em>", "<b>").replace("</em>", "</b>"): "";
    }

    /**
     * There is no bounds check. RecyclerView passes positions below getItemCount.
     */
    private RulesViewModel getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class RulesItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rule_title)
        TextView ruleTitle;
        @Bind(R.id.goToEditRule)
        TextView goToEditRule;
        @Bind(R.id.enabled_switcher)
        SwitchCompat enabledSwitcher;

        public RulesItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
