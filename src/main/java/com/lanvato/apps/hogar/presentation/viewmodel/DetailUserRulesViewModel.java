/*
 * Shows a device's rules inside one list row and loads them through a presenter that the
 * constructor creates. The presenter reports back through the listener methods. onAdapterRules
 * fills the recycler view the first time and refreshes it afterwards. onErrorGetData shows the
 * error text and hides the create button, and noItemsList shows a no-rules message. Tapping the
 * create button pushes a screen for adding rules onto the controller.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.adapter.RulesDetailUserAdapter;
import com.lanvato.apps.hogar.presentation.listener.DetailUserRulesListener;
import com.lanvato.apps.hogar.presentation.presenter.DetailUserRulesFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.DetailUserRulesFragmentPresenterImpl;
import com.lanvato.apps.hogar.presentation.view.ScenarioAddRulesFragment;

import java.util.List;

public class DetailUserRulesViewModel extends RecyclerView.ViewHolder implements DetailUserRulesListener {

	@Bind(R.id.rvHubsRules)
	protected RecyclerView rvHubsRules;
	@Bind(R.id.pbloading)
	protected ProgressBar progressBarLoading;
	@Bind(R.id.txtError)
	protected TextView txtError;
	@Bind(R.id.include2)
	View layout1;
	@Bind(R.id.btn_crear_reglas)
	Button btnCreateRules;
	/**
	 * Created in the constructor and owned by this row; it also supplies the context for the
	 * layout manager.
	 */
	private final DetailUserRulesFragmentPresenter mDetailUserRulesFragmentPresenter;
	/**
	 * Null until the first onAdapterRules call, and that null check decides between first setup
	 * and refresh.
	 */
	private RulesDetailUserAdapter mRulesDetailUserAdapter;


	public DetailUserRulesViewModel(View view, MobileApiDevice mobileApiDevice, Context context) {
		super(view);
		// Binding has to come first because the next lines and every listener callback use the
		// bound views.
		ButterKnife.bind(this, view);
		layout1.setBackgroundColor(ContextCompat.getColor(context, R.color.grey8));
		mDetailUserRulesFragmentPresenter = new DetailUserRulesFragmentPresenterImpl(mobileApiDevice, this, context);
		// The presenter is started last, so any callback it makes finds the views and the
		// presenter field already set.
		mDetailUserRulesFragmentPresenter.onCreate();
	}

	@OnClick(R.id.btn_crear_reglas)
	public void clickCrearReglas(){
		// The new fragment is pushed under the tag add_rules.
		Controller.getInstance().pushFragment(new ScenarioAddRulesFragment(), "add_rules");
	}

	@Override
	public void onAdapterRules(List<RulesViewModel> mMobileApiRuleList) {
		// The adapter is built only once; on later calls the list passed in is not used and the
		// existing adapter is only told its data changed, so new rows appear only if they were
		// added to the list the adapter was first given.
		if (mRulesDetailUserAdapter == null){
			mRulesDetailUserAdapter = new RulesDetailUserAdapter(mMobileApiRuleList);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mDetailUserRulesFragmentPresenter.getContext(),
					LinearLayoutManager.VERTICAL, false);
			DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
					rvHubsRules.getContext(), linearLayoutManager.getOrientation());
			// Shows the recycler view and hides the layout1 placeholder before the adapter is
			// attached.
			visibleItems();
			rvHubsRules.setLayoutManager(linearLayoutManager);
			rvHubsRules.addItemDecoration(dividerItemDecoration);
			rvHubsRules.setAdapter(mRulesDetailUserAdapter);
		}else {
			mRulesDetailUserAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onErrorGetData(String errorMessage) {
		progressBarLoading.setVisibility(View.GONE);
		txtError.setVisibility(View.VISIBLE);
		// With the create button gone, this row offers no way to add rules after a load error.
		btnCreateRules.setVisibility(View.GONE);
	}

	@Override
	public void noItemsList() {
		txtError.setVisibility(View.VISIBLE);
		txtError.setText(R.string.no_rules);
		// Uses INVISIBLE, which keeps the bar's space in the layout, while the error path uses
		// GONE.
		progressBarLoading.setVisibility(View.INVISIBLE);
	}

	private void visibleItems(){
		rvHubsRules.setVisibility(View.VISIBLE);
		layout1.setVisibility(View.GONE);
	}
}
