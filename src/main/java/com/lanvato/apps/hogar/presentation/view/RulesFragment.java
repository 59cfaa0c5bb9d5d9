/*
 * Lists the hub's rules with enable switches, filter buttons and entry points for creating a rule
 * or starting the assistant. onCreateView binds views and builds a presenter for the sensor id
 * from the arguments, then loadView asks it for rules and, when needed, tags. The presenter
 * answers through onRulesRetrieverSuccess and onTagsRulesRetrieverSuccess, and rules then go
 * through controlFilters and showData, which narrow them by the static filters and rebuild the
 * adapter. RuleDetailFragment and update set the static flagReloadData so that the next loadView
 * also refetches tags.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.presentation.adapter.RulesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioRulesPresenter;
import com.lanvato.apps.hogar.presentation.view.custom.AssitentView;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.RulesFiltersUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class RulesFragment extends BaseFragment implements ScenarioRulesPresenter.ScenarioRulesListener, RulesFiltersUtils.ListenerDialogRules {
    @Bind(R.id.titleFilters)
    TextView titleFilters;
    @Bind(R.id.viewShowFilters)
    View viewShowFilters;
    @Bind(R.id.viewCreateRule)
    View viewCreateRule;
    @Bind(R.id.viewInitAssistant)
    View viewInitAssistant;
    @Bind(R.id.textViewCreateRule)
    TextView textViewCreateRule;
    @Bind(R.id.textViewInitAssistant)
    TextView textViewInitAssistant;
    @Bind(R.id.layoutLoading)
    RelativeLayout layoutLoading;
    @Bind(R.id.layoutButtonFilters)
    LinearLayout layoutButtonFilters;
    @Bind(R.id.assistentView)
    AssitentView assistentView;
    @Bind(R.id.txt_no_hay_reglas)
    TextView txtNoHayReglas;
    @Bind(R.id.list_scenario_rules)
    RecyclerView listScenarioRules;

    private static final String ARG_SENSORID = "sensorid";
    private String sensorID;

    ScenarioRulesPresenter rulesPresenter;
    /**
     * Full rule list from the last presenter reply; rules holds the filtered list that is actually
     * shown.
     */
    private List<RulesViewModel> rulesVO;
    /**
     * Shared across instances: set true after a rule is saved or deleted and by update, and
     * cleared by loadView when it refetches tags.
     */
    public static boolean flagReloadData = false;

    /**
     * Static, so chosen filters survive leaving and recreating this screen.
     */
    public static List<TagsRulesVO.TagRule> filters = new ArrayList<>();
    List<TagsRulesVO> tags;
    private List<RulesViewModel> rules;
    RulesAdapter rulesAdapter;

    @OnClick( R.id.viewCreateRule )
    public void clickBtnCreateRules( View view ) {
        Controller.getInstance( ).pushFragment( new ScenarioAddRulesFragment( ), "add_rules" );
    }

    @OnClick( R.id.viewInitAssistant )
    public void clickBtnInitAssistant( View view ) {
        assistentView.start( true );
    }

    public static RulesFragment newInstance( String sensorID ) {
        RulesFragment fragment = new RulesFragment();
        Bundle args = new Bundle();
        args.putString( ARG_SENSORID, sensorID );
        fragment.setArguments( args );
        return fragment;

    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        if (getArguments() != null) {
            sensorID = getArguments().getString( ARG_SENSORID, null );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate( R.layout.fragment_rules, container, false );
        ButterKnife.bind( this, view );

        if (_listener != null) {
            _listener.showFloatingButton( true );
        }
        listScenarioRules.setLayoutManager( new LinearLayoutManager( getContext() ) );
        // The presenter is tied to the sensor id from the arguments, which stays null when no
        // arguments were given.
        rulesPresenter = new ScenarioRulesPresenter( sensorID, this, getContext() );
        loadView();
        return view;
    }

    public void loadView(){
        // A visible assistant is restarted with false, unlike the button handler, which passes
        // true.
        if ( assistentView.getVisibility() == View.VISIBLE ) {
            assistentView.start( false );
        }

        setTitleToolbar( getString( R.string.reglas ) );
        titleFilters.setText( CustomizationFactory.getCustomization().getRulesFragmentTitleFilters( getContext()) );
        rulesPresenter.getHubRulesScenario();
        // Rules are fetched on every call, but tags only on first load or after the flag was set.
        // For example, returning from a saved rule with flagReloadData true refetches tags and
        // clears the flag, while a plain return reuses the cached tags.
        if (tags == null || flagReloadData) {
            flagReloadData = false;
            rulesPresenter.getTagRules();
        } else {
            onTagsRulesRetrieverSuccess( tags );
        }

        textViewCreateRule.setAllCaps( CustomizationFactory.getCustomization().getRulesFragmentCreateRuleAllCaps() );
        textViewInitAssistant.setAllCaps( CustomizationFactory.getCustomization().getRulesFragmentInitAssistantAllCaps() );
    }

    @Override
    public void onRulesRetrieverSuccess( List<RulesViewModel> rules ) {
        rulesVO = rules;
        // RulesFiltersUtils.configureView is given the static filters and the cached tags before
        // the list is rebuilt.
        RulesFiltersUtils.configureView(layoutButtonFilters, filters, tags );
        showData();
    }

    @Override
    public void onTagsRulesRetrieverSuccess( final List<TagsRulesVO> tags ) {
        this.tags = tags;
        layoutButtonFilters.setVisibility(View.VISIBLE);
        // The listener captures this tag list; the dialog gets this fragment as its listener, and
        // the filters list it receives is the static one read by controlFilters.
        viewShowFilters.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {

                RulesFiltersUtils.showRulesFilters( _activity, layoutButtonFilters, tags, filters, RulesFragment.this);
            }
        } );
    }

    @Override
    public void onError( int type, String msgError ) {
        // isAdded guards getString, which needs the fragment attached to its activity.
        if (_listener != null && isAdded( ) ) {
            _listener.showCustomlayout( true, getString( R.string.conexion_error ), getString( R.string.try_again ) );
        }
    }

    @Override
    public void startLoading( int type ) {
        startLoadingGeneric(layoutLoading);
    }

    @Override
    public void stopLoading( int type ) {
        layoutLoading.setVisibility( View.GONE);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Forces loadView to refetch tags as well as rules.
        RulesFragment.flagReloadData = true;
        loadView();
    }


    private void showData(){
        controlFilters( );
        // No adapter is built when the filtered list is empty; only the empty-state text shows.
        if ( rules.isEmpty( ) ) {
            txtNoHayReglas.setVisibility(View.VISIBLE);
            listScenarioRules.setVisibility( View.GONE);
        } else {
            txtNoHayReglas.setVisibility( View.GONE);
            listScenarioRules.setVisibility(View.VISIBLE);
            rulesAdapter = new RulesAdapter(rules, new RulesAdapter.RulesView( ) {
                @Override
                public void setSwitch(boolean active, final RulesViewModel data, int position) {
                    // Turning a rule on sends the request at once, while turning it off asks for
                    // confirmation first through desactiveRule.
                    if (active) {
                        setRuleState( active, data );
                    } else {
                        desactiveRule( data );
                    }
                }
            }, true );
            listScenarioRules.setAdapter( rulesAdapter );
        }
    }

    private void controlFilters( ) {
        if ( filters != null && !filters.isEmpty( ) ) {
            // With a null or empty filter list the full list is shown as is; otherwise
            // RulesViewModel.applyFilters narrows it.
            rules = RulesViewModel.applyFilters( rulesVO, filters );
        } else {
            rules = rulesVO;
        }
    }

    /**
     * Enables or disables a rule with a presenter of its own, so each reply updates the rule it
     * was sent for.
     */
    private void setRuleState( boolean active, final RulesViewModel data ) {
        new ScenarioRulesPresenter( new ScenarioRulesPresenter.SetStateRulesListener() {
            @Override
            public void setRuleStateSuccess( Boolean state ) {
                data.setEnabled( state );
            }

            @Override
            public void onError( int type, String msgError, Context context ) {
                // notifyDataSetChanged asks the adapter to redraw every row from its data, where
                // the rule's enabled flag is unchanged because setEnabled runs only on success;
                // the snackbar then shows the error.
                rulesAdapter.notifyDataSetChanged( );
                Controller.getInstance( ).showSnackBar( null, msgError );
            }
        }, getContext() ).setRuleScenario( active, data.getIdRule( ) );
    }

    public void desactiveRule( final RulesViewModel data ) {
        CustomDialog dialog = new CustomDialog( new CustomDialog.DialogListener() {
            @Override
            public void ok( String alias ) {
                setRuleState( false, data );
            }

            @Override
            public void cancel( ) {
                // Cancelling redraws the rows, so the switch the user flipped is bound again from
                // rule data that was never changed.
                rulesAdapter.notifyDataSetChanged( );
            }
        }, getString( R.string.alert), getString(R.string.msg_desactive_rule) );
        dialog.show();
    }

    @Override
    public void updateView() {
        // Rebuilds the list with the current filters and the last rules received.
        showData();
    }
}
