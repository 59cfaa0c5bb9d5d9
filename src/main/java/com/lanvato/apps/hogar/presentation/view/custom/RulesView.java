/*
 * Shows a card with up to four rules for a sensor, with links to the full rules screen and to rule
 * creation. start builds a ScenarioRulesPresenter and either redraws the rules already held or
 * asks it for them. The presenter answers through the ScenarioRulesListener callbacks, which show
 * the list, an empty message or a connection error. Each adapter switch either enables its rule at
 * once or asks for confirmation first. Both paths send the new state through a separate one-off
 * presenter, and its result updates the rule model.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.presentation.adapter.RulesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioRulesPresenter;
import com.lanvato.apps.hogar.presentation.view.RulesFragment;
import com.lanvato.apps.hogar.presentation.view.ScenarioAddRulesFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class RulesView extends LinearLayout implements ScenarioRulesPresenter.ScenarioRulesListener{
    RulesHolder rulesHolder;
    private List<RulesViewModel> rules = new ArrayList<>();
    ScenarioRulesPresenter presenter;
    /**
     * Set by start and used for every string and the dialog texts, so start must run before any
     * callback arrives.
     */
    private Activity activity;
    private RulesAdapter rulesAdapter;
    private Context mContext;
    /**
     * Height of the rules container as inflated, restored when rules are shown again.
     */
    private int rulesContainerHeight;


    public RulesView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public RulesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.rules_layout, this);
        mContext = context;
        rulesHolder = new RulesHolder(view);
        rulesContainerHeight = rulesHolder.containerRules.getLayoutParams().height;
        // The layout manager is set only once, here; showRules just swaps the adapter.
        rulesHolder.listRules.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    public void start(Activity activity, final String sensorID, boolean clearData) {
        this.activity = activity;
        if (rulesHolder != null) {
            rulesHolder.recordsCardTitle.setText(this.activity.getString(R.string.reglas));
            rulesHolder.viewAllRules.setText(this.activity.getString(R.string.ver_todas));
            rulesHolder.textNoRules.setText(this.activity.getString(R.string.no_rules));
            rulesHolder.textNoRules.setVisibility(GONE);
        }
        presenter = new ScenarioRulesPresenter(sensorID, this, this.activity);

        // When rules are already held and clearData is false, nothing is fetched and the held list
        // is drawn again.
        if (!rules.isEmpty() && !clearData) {
            showRules(rules);
        } else {
            rules = new ArrayList<RulesViewModel>();
            presenter.getHubRulesScenario();
        }


        rulesHolder.viewAllRules.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Controller.getInstance().pushFragment(RulesFragment.newInstance(sensorID), "rules_with_back");
            }
        });
        rulesHolder.buttonCreateRule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                    Controller.getInstance().pushFragment(new ScenarioAddRulesFragment(),
                            "add_rules");

            }
        });
    }

    @Override
    public void onRulesRetrieverSuccess(List<RulesViewModel> items) {
        // Keeps at most four rules. 7 items give the sublist of positions 0 to 3, while 3 items
        // are kept whole.
        if(items.size()>3)
            rules = items.subList(0, 4);
        else
            rules = items;
        showRules(rules);

    }

    @Override
    public void onTagsRulesRetrieverSuccess(List<TagsRulesVO> tags) {
    }

    private void showRules(List<RulesViewModel> lastRecords) {
        if (!lastRecords.isEmpty()) {
            rulesHolder.textNoRules.setVisibility(GONE);
            // Puts back the inflated height that noDataRecords may have shrunk. requestLayout is
            // needed because the params object is changed in place rather than set again.
            rulesHolder.containerRules.getLayoutParams().height = rulesContainerHeight;
            rulesHolder.containerRules.requestLayout();
            rulesHolder.listRules.setVisibility(VISIBLE);
            // The adapter is built on the rules field, which is the same list that both callers
            // pass as lastRecords.
            rulesAdapter = new RulesAdapter(rules, new RulesAdapter.RulesView() {
                @Override
                public void setSwitch(boolean active, final RulesViewModel data, int position) {
                    // Turning a rule on is sent right away; turning it off goes through the
                    // confirmation dialog first.
                    if (active)
                        setRuleState(active, data);
                    else
                        desactiveRule(data);
                }
            }, false);
            rulesHolder.listRules.setAdapter(rulesAdapter);
            // Only a list of four rules, which may have been cut from a longer one, shows View
            // all.
            if (lastRecords.size() > 3)
                rulesHolder.viewAllRules.setVisibility(View.VISIBLE);
            else
                rulesHolder.viewAllRules.setVisibility(View.GONE);

        } else {
            noDataRecords();
        }
    }

    private void noDataRecords() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rulesHolder.containerRules.getLayoutParams();
        params.height = (int) (getResources().getDimension(R.dimen.height_last_events) / 3);
        rulesHolder.containerRules.setLayoutParams(params);
        rulesHolder.textNoRules.setVisibility(View.VISIBLE);
    }

    /**
     * Every error, whatever its type, leaves the shrunken container with the connection error text
     * in place of the no-rules text.
     */
    @Override
    public void onError(int type, String msgError) {
        noDataRecords();
        rulesHolder.textNoRules.setVisibility(View.VISIBLE);
        rulesHolder.textNoRules.setText(activity.getString(R.string.conexion_error));
    }


    /**
     * The overlay gets the background color so it covers the list area while loading. The type
     * argument is not used here or in stopLoading.
     */
    @Override
    public void startLoading(int type) {
        ((TextView) rulesHolder.progressBarLoad.findViewById(R.id.textViewLoading)).setText(R.string.loading_2);
        ((TextView) rulesHolder.progressBarLoad.findViewById(R.id.textViewWaitPlease)).setText(R.string.wait_please);
        rulesHolder.progressBarLoad.setVisibility(View.VISIBLE);
        rulesHolder.progressBarLoad.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background));
        rulesHolder.listRules.setVisibility(View.GONE);

    }

    @Override
    public void stopLoading(int type) {
        rulesHolder.progressBarLoad.setVisibility(View.GONE);
        rulesHolder.listRules.setVisibility(View.VISIBLE);

    }

    public void desactiveRule(final RulesViewModel data) {
        CustomDialog.DialogListener dialogListener = new CustomDialog.DialogListener() {
            @Override
            public void ok(String alias) {
                setRuleState(false, data);

            }

            @Override
            public void cancel() {
                // Redraws the list so the switch the user moved goes back to the rule's unchanged
                // state.
                rulesAdapter.notifyDataSetChanged();
            }
        };
        CustomDialog dialog = new CustomDialog(dialogListener, activity.getString(R.string.alert), activity.getString(R.string.msg_desactive_rule));
        dialog.show();
    }

    /**
     * A new presenter is built for each change. On success only the model's enabled flag is set,
     * and the list is not redrawn.
     */
    private void setRuleState(boolean active, final RulesViewModel data) {
        new ScenarioRulesPresenter(new ScenarioRulesPresenter.SetStateRulesListener() {
            @Override
            public void onError(int type, String msgError, Context context) {
                // The models were not changed, so redrawing shows the stored state again.
                rulesAdapter.notifyDataSetChanged();
                Controller.getInstance().showSnackBar(null, msgError);
            }

            @Override
            public void setRuleStateSuccess(Boolean state) {
                data.setEnabled(state);
            }
        }, getContext()).setRuleScenario(active, data.getIdRule());
    }

    /**
     * Its fields are filled from rules_layout when the constructor calls ButterKnife.bind, and
     * each bound id must be present or binding fails.
     */
    public class RulesHolder {
        @Bind(R.id.textViewTitleRules)
        TextView recordsCardTitle;

        @Bind(R.id.viewAllRules)
        TextView viewAllRules;

        @Bind(R.id.buttonCreateRule)
        TextView buttonCreateRule;

        @Bind(R.id.list_scenario_rules)
        RecyclerView listRules;
        @Bind(R.id.layoutLoading)
        RelativeLayout progressBarLoad;

        @Bind(R.id.containerRules)
        RelativeLayout containerRules;

        @Bind(R.id.txt_no_hay_reglas)
        TextView textNoRules;

        public RulesHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
