/*
 * Shows the rule templates a user can add to a scenario, optionally narrowed by tag filters, and
 * hands a chosen template to the presenter to create the rule. onCreateView binds the views,
 * builds the presenter and calls loadView, which requests the templates and, depending on
 * typeRules, the tags. The presenter answers through the listener callbacks. showData narrows the
 * unfiltered list in templatesModelVO by the filter set held statically on RulesFragment, then
 * shows either the list or the empty message. A successful add sets RulesFragment's reload flag
 * and goes back.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.presentation.adapter.AddRulesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioAddRulesPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesTemplateViewModel;
import com.lanvato.apps.hogar.utils.RulesFiltersUtils;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;
import java.util.Observable;

public class ScenarioAddRulesFragment extends BaseFragment implements ScenarioAddRulesPresenter.ScenarioRulesListener, AddRulesAdapter.AddRulesView, RulesFiltersUtils.ListenerDialogRules {

    /**
     * Argument key for the rule type; with no arguments or no such key, typeRules stays null.
     */
    private static final String ARG_PARAM = "type";
    private String typeRules;
    ScenarioAddRulesPresenter presenter;
    @Bind(R.id.layoutLoading)
    RelativeLayout layoutLoading;
    @Bind(R.id.list_scenario_rules)
    RecyclerView listScenarioRules;
    @Bind(R.id.layoutButtonFilters)
    LinearLayout layoutButtonFilters;
    @Bind(R.id.titleFilters)
    TextView titleFilters;
    List<TagsRulesVO> tags;
    @Bind(R.id.txt_no_hay_reglas)
    TextView txtNoHayReglas;

    private List<RulesTemplateViewModel> templatesModel;
    /**
     * Unfiltered templates from the last response, kept so a filter change can be reapplied
     * without asking the presenter again.
     */
    private List<RulesTemplateViewModel> templatesModelVO;

    public static ScenarioAddRulesFragment newInstance(String data) {
        ScenarioAddRulesFragment fragment = new ScenarioAddRulesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, data);
        fragment.setArguments(args);
        return fragment;
    }

    public ScenarioAddRulesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            typeRules = getArguments().getString(ARG_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_rules, container, false);
        ButterKnife.bind(this, view);
        // Created before loadView, which calls it just below.
        presenter = new ScenarioAddRulesPresenter(this, getContext());

        if (_listener != null)
            _listener.showFloatingButton(false);

        listScenarioRules.setLayoutManager(new LinearLayoutManager(getContext()));
        loadView();
        return view;
    }

    private void loadView() {
        setTitleToolbar(getString(R.string.crear_regla));
        titleFilters.setText(CustomizationFactory.getCustomization().getScenarioAddRulesFragmentTitleFilters(getContext()));
        presenter.getRulesTemplates(typeRules);
        // Tag filters are only offered when no rule type was given
        if (typeRules == null)
            presenter.getTagRules();
        else
            layoutButtonFilters.setVisibility(View.GONE);
    }


    @Override
    public void onTemplatesRetrieveSuccess(List<RulesTemplateViewModel> templatesModel) {
        this.templatesModelVO = templatesModel;
        // tags is whatever onTagsRulesRetrieverSuccess stored earlier, or null if that callback
        // has not run yet.
        RulesFiltersUtils.configureView(layoutButtonFilters, RulesFragment.filters, tags);
        showData();
    }

    @Override
    public void onTagsRulesRetrieverSuccess(List<TagsRulesVO> tags) {
        // The click handler opens the filter dialog over the shared filters with this fragment as
        // listener, so dialog results come back here.
        this.tags = tags;
        layoutButtonFilters.setVisibility(View.VISIBLE);
        layoutButtonFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RulesFiltersUtils.showRulesFilters(_activity, layoutButtonFilters, tags, RulesFragment.filters, ScenarioAddRulesFragment.this);
            }
        });
    }


    private void showData() {
        controlFilters();
        // Example: five templates and filters that none of them match give an empty list, so only
        // the no-rules text shows.
        if (templatesModel.isEmpty()) {
            txtNoHayReglas.setVisibility(View.VISIBLE);
            listScenarioRules.setVisibility(View.GONE);
        } else {
            txtNoHayReglas.setVisibility(View.GONE);
            listScenarioRules.setVisibility(View.VISIBLE);
            listScenarioRules.setAdapter(new AddRulesAdapter(this, templatesModel, _activity));
        }
    }

    private void controlFilters() {
        // Null or empty shared filters skip filtering, and the unfiltered list object itself is
        // shown.
        if (RulesFragment.filters != null && !RulesFragment.filters.isEmpty()) {
            templatesModel = RulesTemplateViewModel.applyFilters(templatesModelVO, RulesFragment.filters);
        } else {
            templatesModel = templatesModelVO;
        }
    }

    @Override
    public void addRuleSuccess() {
        showAlert(getString(R.string.add_rule_success), new OnListenerDialog() {
            @Override
            public void onClickAccept() {
                // The reload flag is set only when the user accepts the alert, just before going
                // back.
                RulesFragment.flagReloadData = true;
                _activity.onBackPressed();
            }
        });
    }


    @Override
    public void onError(int type, String msgError) {
        // Type 1 shows the connection-error layout, and only while a listener exists and the
        // fragment is attached; other types show msgError.
        if (type == 1) {
            if (_listener != null && isAdded()) {
                _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
            }
        } else {
            showError(0, msgError);
        }
    }


    @SuppressWarnings("UnusedParameters")
    @Override
    public void update(Observable observable, Object data) {
        loadView();
    }

    @Override
    public void addRule(RulesTemplateViewModel data) {
        // The rule is only sent once every parameter passes the completeness check; otherwise a
        // message asks for all inputs.
        if (Utils.checkDataRulesComplete(data.getAllParameters()))
            presenter.addRuleScenario(data);
        else
            showMessage(getString(R.string.all_imputs));
    }

    @Override
    public void startLoading(int type) {
        startLoadingGeneric(layoutLoading);
    }

    @Override
    public void stopLoading(int type) {
        layoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void updateView() {
        showData();
    }

}
