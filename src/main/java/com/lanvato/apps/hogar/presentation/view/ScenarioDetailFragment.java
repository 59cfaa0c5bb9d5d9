/*
 * Shows one scenario rule template and the hub rules built from it. The template comes from the
 * arguments. onCreateView sets up the list and the create-rule link, then loadView fills in the
 * title and description and asks the presenter for all hub rules. The result is filtered to rules
 * whose type matches the template's, and is either listed or replaced by the no-rules text. An
 * observable update reruns loadView, which requests the rules again.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.presentation.adapter.AssistentRulesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioRulesPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesTemplateViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * One rule template of a wizard scenario: its description, the hub rules already made from it
 * (each with a switch and a link to edit it in assistant mode) and a link to create another one.
 */
public class ScenarioDetailFragment extends BaseFragment implements ScenarioRulesPresenter.ScenarioRulesListener {

    private static final String ARG_PARAM1 = "param1";

    /**
     * Read in onCreate. loadView and the create link use it without a null check, so the fragment
     * must come from newInstance.
     */
    private RulesTemplateViewModel template;
    private ScenarioRulesPresenter presenter;

    View layoutLoading;
    TextView textViewTitle;
    TextView textViewDescription;
    RecyclerView listScenarioRules;
    TextView txtNoHayReglas;

    public static BaseFragment newInstance(RulesTemplateViewModel template) {
        ScenarioDetailFragment fragment = new ScenarioDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, template);
        fragment.setArguments(args);
        return fragment;
    }

    public ScenarioDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            template = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scenario_detail, container, false);
        layoutLoading = view.findViewById(R.id.layoutLoading);
        textViewTitle = view.findViewById(R.id.textViewTitle);
        textViewDescription = view.findViewById(R.id.textViewDescription);
        listScenarioRules = view.findViewById(R.id.list_scenario_rules);
        txtNoHayReglas = view.findViewById(R.id.txt_no_hay_reglas);
        listScenarioRules.setLayoutManager(new LinearLayoutManager(getContext()));
        view.findViewById(R.id.viewCreateRule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the template type, so the new rule is of the same kind as the ones listed
                // here.
                Controller.getInstance().pushFragment(ScenarioAddRulesFragment.newInstance(template.getType()), "add_rules");
            }
        });

        if (_listener != null) {
            _listener.showFloatingButton(false);
        }
        // The first argument is null, and this fragment is the listener that receives the
        // callbacks.
        presenter = new ScenarioRulesPresenter(null, this, getContext());
        loadView();
        return view;
    }

    private void loadView() {
        setTitleToolbar(template.getName());
        textViewTitle.setText(template.getName());
        textViewDescription.setText(template.getLongDescription());
        // Asynchronous: results arrive in onRulesRetrieverSuccess or onError.
        presenter.getHubRulesScenario();
    }

    @Override
    public void onRulesRetrieverSuccess(List<RulesViewModel> rules) {
        // A reply after the fragment is detached is dropped, because its views may be gone.
        if (!isAdded()) {
            return;
        }
        List<RulesViewModel> templateRules = new ArrayList<>();
        for (RulesViewModel rule : rules) {
            // Case is ignored. For template type "Lights", rules of type "LIGHTS" and "lights" are
            // kept and "Alarm" is dropped. A rule with a null type throws here.
            if (rule.getType().equalsIgnoreCase(template.getType())) {
                templateRules.add(rule);
            }
        }
        if (templateRules.isEmpty()) {
            txtNoHayReglas.setVisibility(View.VISIBLE);
            listScenarioRules.setVisibility(View.GONE);
        } else {
            txtNoHayReglas.setVisibility(View.GONE);
            listScenarioRules.setVisibility(View.VISIBLE);
            // A new adapter each time, so a repeated request replaces the list instead of adding
            // to it.
            listScenarioRules.setAdapter(new AssistentRulesAdapter(templateRules, true, getContext()));
        }
    }

    @Override
    public void onTagsRulesRetrieverSuccess(List<TagsRulesVO> tagRules) {
    }

    @Override
    public void onError(int type, String msgError) {
        // The type and message are not shown. Every error gives the same connection message with a
        // retry option.
        if (_listener != null && isAdded()) {
            _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
        }
    }

    @Override
    public void startLoading(int type) {
        // The type is ignored, and every request uses the same loading layout.
        startLoadingGeneric(layoutLoading);
    }

    @Override
    public void stopLoading(int type) {
        layoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // Repeats the request, so the list shows rules that were changed elsewhere.
        loadView();
    }
}
