/*
 * Shows one wizard scenario: its title, its icon looked up by name, and the rule templates the
 * presenter delivers, plus a link to the home screen. The scenario comes from a Parcelable
 * argument read in onCreate. onCreateView binds the views, builds the presenter with that scenario
 * and calls loadView, which fills the header and asks the presenter for the rules. The presenter
 * reports back through onTemplatesData, onError and the loading callbacks.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.model.WizardStepsBean;
import com.lanvato.apps.hogar.presentation.adapter.ScenarioAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesTemplateViewModel;

import java.util.List;
import java.util.Observable;

public class ScenarioFragment extends BaseFragment implements ScenarioPresenter.ScenariosListener {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Read from the arguments in onCreate; loadView dereferences it, so the fragment must be
     * created through newInstance with a non-null scenario.
     */
    private WizardStepsBean dataScenario;
    private ScenarioPresenter presenter;
    @Bind(R.id.list_scenario_templates)
    RecyclerView listScenarioTemplates;
    @Bind(R.id.layoutLoading)
    RelativeLayout layoutLoading;
    @Bind(R.id.textViewOutAssistent)
    TextView textViewOutAssistent;
    @Bind(R.id.labelScenario)
    TextView labelScenario;
    @Bind(R.id.iconScenario)
    ImageView iconScenario;

    public static ScenarioFragment newInstance(WizardStepsBean data) {
        ScenarioFragment fragment = new ScenarioFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Constructor por defecto
     */
    public ScenarioFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataScenario = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scenario, container, false);
        ButterKnife.bind(this, view);
        // The layout manager is set before the presenter is asked for rules, so it is in place
        // when an adapter arrives.
        listScenarioTemplates.setLayoutManager(new LinearLayoutManager(getContext()));
        presenter = new ScenarioPresenter(dataScenario, this, getContext());
        if (_listener != null) {
            _listener.showFloatingButton(false);
        }
        loadView();
        return view;
    }

    private void loadView() {
        setTitleToolbar(dataScenario.getTitle());
        // The icon is a drawable name resolved at runtime in this app's package; getIdentifier
        // returns 0 when no drawable has that name.
        iconScenario.setImageResource(getResources().getIdentifier(dataScenario.getIcon(), "drawable", getActivity().getPackageName()));
        labelScenario.setText(R.string.rules_to_make);
        textViewOutAssistent.setText(R.string.out_assitent);
        presenter.getRules();
    }

    @OnClick(R.id.viewOutAssistent)
    public void clickOutAssistent() {
        // Hands a new HomeFragment to the shared Controller under the tag home.
        Controller.getInstance().pushFirstFragment(new HomeFragment(), "home");
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onTemplatesData(List<RulesTemplateViewModel> templatesRules) {
        // The response may arrive after the fragment is detached, when getContext gives no
        // context, so it is dropped then.
        if (isAdded())
            listScenarioTemplates.setAdapter(new ScenarioAdapter(templatesRules, getContext()));
    }

    @Override
    public void onError(int type, String msgError) {
        // Every error type is shown as the connection-error layout, and msgError itself is never
        // displayed.
        if (_listener != null && isAdded()) {
            _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
        }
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
    public void update(Observable observable, Object data) {
        // The base class handles the update first; then the header is refilled and the rules are
        // requested again.
        super.update(observable, data);
        loadView();
    }
}
