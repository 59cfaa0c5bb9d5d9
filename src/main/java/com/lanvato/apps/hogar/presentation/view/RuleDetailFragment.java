/*
 * Lets the user edit or delete one rule, which is passed in through the arguments built by
 * newInstance. onCreate unpacks the rule and keeps a cloned snapshot of its parameters;
 * onCreateView binds the views, shows the title and parameter list, and creates the presenter that
 * the save and delete buttons call. The presenter answers through updateRuleSuccess,
 * onRemoveRuleSuccess or onError, and both success paths set RulesFragment.flagReloadData before
 * going back. When observed data changes, update refetches the hub rules, swaps in the matching
 * rule with a fresh snapshot, and redraws.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.interactor.HubRulesScenarioInteractor;
import com.lanvato.apps.hogar.domain.model.HubRuleVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioRuleVO;
import com.lanvato.apps.hogar.presentation.adapter.ActionsRulesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioRulesPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;
import java.util.Observable;

/*********************************************************************************************************************************************************************************************************************************************************

 Vista Editar una regla

 *********************************************************************************************************************************************************************************************************************************************************/

public class RuleDetailFragment extends BaseFragment implements ScenarioRulesPresenter.SetRulesListener {
	@Bind(R.id.sublistRules) RecyclerView sublistRules;
	@Bind(R.id.textDeleteRule) TextView textDeleteRule;
	@Bind(R.id.rule_title) TextView ruleTitle;
	@Bind(R.id.buttonSetRule) Button buttonSetRule;
	@Bind(R.id.layoutLoading) RelativeLayout layoutLoading;

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	/**
	 * The rule being edited; its parameter list is the same list handed to the adapter in
	 * loadRules, and reloadRules replaces the whole object.
	 */
	RulesViewModel rule;
	ScenarioRulesPresenter mPresenter;
	/**
	 * Snapshot of the parameters taken whenever the rule is loaded; setRule compares the live list
	 * against it to detect edits.
	 */
	List<ConditionParameterRulesModel> copyRule;
	ActionsRulesAdapter adapter;
	/**
	 * Held per instance and read from the fragment arguments set by newInstance.
	 */
	private Boolean isAssistant = false;

	/**
	 * Saves only when both checks pass: incomplete inputs show one message, an unchanged rule
	 * shows another, and the presenter's reply arrives in updateRuleSuccess or onError.
	 */
	@OnClick(R.id.buttonSetRule)
	public void setRule() {
		/** Comprobar precondiciones **/
		if ( Utils.checkDataRulesComplete( rule.getAllParameters( ) ) ) {
			// Comprobar que algo haya cambiado
			if ( Utils.checkSetData( rule.getAllParameters( ), copyRule ) ) {
				mPresenter.updateRuleScenario( rule );
			} else {
				showMessage( getString( R.string.no_changes_to_save ) );
			}

		} else {
			showMessage( getString( R.string.all_imputs ) );
		}
	}

	@OnClick(R.id.textDeleteRule)
	public void removeRule() {
        // In assistant mode updateTexts labels this control as cancel, so it just leaves the
        // screen; otherwise deletion needs confirmation, and cancelling the dialog does nothing.
        if ( isAssistant ) {
            _activity.onBackPressed();
        }
        else{
            CustomDialog dialog = new CustomDialog( new CustomDialog.DialogListener() {
                @Override
                public void ok( String alias ) {
                    mPresenter.removeRule(rule );
                }

                @Override
                public void cancel() {

                }
            }, getString( R.string.delete_rule_dialog ), getString( R.string.confirm_delete_rule ) );
            dialog.show();
        }
	}

	public static RuleDetailFragment newInstance( RulesViewModel rule, String previousFragmentTag ) {
		RuleDetailFragment fragment = new RuleDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable( ARG_PARAM1, rule );
		fragment.setArguments( args );
		// Assistant mode is on only when the caller's tag equals "assisten_rules" exactly; a null
		// tag throws NullPointerException here.
		if ( previousFragmentTag.compareTo( "assisten_rules" ) == 0 ) {
			args.putBoolean( ARG_PARAM2, true );
		} else {
			args.putBoolean( ARG_PARAM2, false );
		}
		return fragment;

	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		if (getArguments( ) != null) {
			rule = getArguments( ).getParcelable( ARG_PARAM1 );
			isAssistant = getArguments( ).getBoolean( ARG_PARAM2, false );
			// Requires the arguments to carry the rule, since the snapshot below reads its
			// parameters.
			assert rule != null;
			copyRule = ConditionParameterRulesModel.cloneParameters( rule.getAllParameters() );
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.fragment_rule_detail, container, false );
		ButterKnife.bind( this, view );
		updateTexts( );
		sublistRules.setLayoutManager( new LinearLayoutManager( getContext( ) ) );

		if (_listener != null) {
			_listener.showFloatingButton( true );
		}

		// setRule and the delete dialog use this presenter, and it reports back through this
		// fragment's listener methods.
		mPresenter = new ScenarioRulesPresenter( this, getContext( ) );
		loadRules( );

		return view;
	}

	private void loadRules( ) {
		// Title text has <em> tags turned into <b>, is lowercased, then rendered as HTML; for
		// example "<em>door</em> opens" becomes "<b>door</b> opens" before lowercasing, so the
		// first word shows in bold. A null title shows as empty.
		ruleTitle.setText( Html.fromHtml( Utils.toLowerCase( getText( rule.getTitle( ) ) ) ) );
		// A new adapter is built on every load, so after reloadRules the list shows the replaced
		// rule's parameters.
		adapter = new ActionsRulesAdapter( rule.getType( ), rule.getAllParameters( ) );
		sublistRules.setAdapter( adapter );
	}

	private String getText( String title ) {
		return ( title != null ? title.replace( "<em>", "<b>" ).replace( "</em>", "</b>" ) : "" );
	}

	@Override
	public void onRemoveRuleSuccess( ) {
		showAlert( getString( R.string.rule_removed ), new BaseFragment.OnListenerDialog( ) {
			@Override
			public void onClickAccept( ) {
				// Setting the shared flag makes RulesFragment refetch its tags on its next
				// loadView.
				RulesFragment.flagReloadData = true;
				_activity.onBackPressed( );
			}
		} );
	}

	@Override
	public void updateRuleSuccess( RulesViewModel rule ) {
		showAlert( getString( R.string.rule_set_success ), new BaseFragment.OnListenerDialog( ) {
			@Override
			public void onClickAccept( ) {
				RulesFragment.flagReloadData = true;
				_activity.onBackPressed( );
			}
		} );
	}

	@Override
	public void onError( int type, String msgError, Context context ) {
		// Asks the adapter to redraw the parameter rows from the current data before showing the
		// presenter's error text.
		adapter.notifyDataSetChanged( );
		showMessage( msgError );
	}

	@Override
	public void update( Observable observable, Object data ) {
		super.update( observable, data );
		// Observer callback: refetches the rule from the hub, then reapplies toolbar and button
		// texts.
		reloadRules( );
		updateTexts( );
	}


	public void updateTexts( ) {
		setTitleToolbar( getString( R.string.edit_rule ) );

		if ( isAssistant ) {
			textDeleteRule.setText( R.string.cancelar );
		}

		buttonSetRule.setText( R.string.save_changes );
	}

	private void reloadRules( ) {
		// Looks for the rule by id only in the first scenario of the response. If the response is
		// empty or no id matches, rule and copyRule stay as they were, but the spinner is still
		// hidden and the list rebuilt; errors only hide the spinner.
		HubRulesScenarioInteractor hubRulesScenarioInteractor = new HubRulesScenarioInteractor( null, new PresenterListener<List<HubScenarioRuleVO>>( ) {
			@Override
			public void onSuccess( List<HubScenarioRuleVO> rulesResponse ) {
				// Get rule updated
				if ( !rulesResponse.isEmpty( ) )
				for (HubRuleVO ruleVO : rulesResponse.get( 0 ).getRuleList( )) {
					if ( ruleVO.getId( ).equals( rule.getIdRule( ) ) ) {
						rule = RulesViewModel.fromVO( ruleVO );
						copyRule = ConditionParameterRulesModel.cloneParameters( rule.getAllParameters( ) );
						break;
					}
				}
				layoutLoading.setVisibility( View.GONE );
				loadRules( );
			}

			@Override
			public void onError( String msg ) {
				layoutLoading.setVisibility( View.GONE );
			}
		}, getContext( ) );
		// The spinner is shown before the request starts, and each callback hides it.
		startLoadingGeneric(layoutLoading);
		hubRulesScenarioInteractor.getHubsRules( );

	}
}
