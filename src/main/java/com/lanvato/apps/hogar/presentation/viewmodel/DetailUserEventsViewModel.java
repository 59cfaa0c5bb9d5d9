/*
 * A RecyclerView row that shows the events of one device. The constructor binds its views with
 * ButterKnife, then creates a DetailUserEventsPresenterImpl with the device, itself as the
 * listener and the context, and calls onCreate straight away. The presenter reports back through
 * the listener methods: onAdapterList fills the inner list, noItemsList shows an empty message,
 * and onErrorResponse and onError both show the error text. A click on tv_ver_todos pushes an
 * AllEventsFragment for the device's backend sensor id through the Controller.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEvent;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.adapter.EventsDetailUserAdapter;
import com.lanvato.apps.hogar.presentation.listener.DetailUserEventsListener;
import com.lanvato.apps.hogar.presentation.presenter.DetailUserEventsPresenter;
import com.lanvato.apps.hogar.presentation.presenter.DetailUserEventsPresenterImpl;
import com.lanvato.apps.hogar.presentation.view.AllEventsFragment;

import java.util.List;

public class DetailUserEventsViewModel extends RecyclerView.ViewHolder implements DetailUserEventsListener {

    @Bind(R.id.rvHubsRules)
    protected RecyclerView rvHubsRules;
    @Bind(R.id.pbloading)
    protected ProgressBar progressBarLoading;
    @Bind(R.id.txtError)
    protected TextView txtError;

    private final DetailUserEventsPresenter mDetailUserEventsPresenter;

    public DetailUserEventsViewModel(View itemView, MobileApiDevice mMobileApiDevice, Context applicationContext) {
        super(itemView);
        // Binding must come before the presenter is created, because onCreate runs in this
        // constructor and the callbacks it triggers use the bound fields.
        ButterKnife.bind(this, itemView);

        mDetailUserEventsPresenter = new DetailUserEventsPresenterImpl(mMobileApiDevice, this, applicationContext);
        mDetailUserEventsPresenter.onCreate();
    }

    @OnClick(R.id.tv_ver_todos)
    void clickVerTodos() {
        // Nothing happens when the presenter's event list is null or empty, so the full list opens
        // only after at least one event was loaded.
        if (mDetailUserEventsPresenter.getEvents() == null || mDetailUserEventsPresenter.getEvents().isEmpty())
            return;
        // The fragment is pushed under the tag "all_events", keyed by the sensor id of the
        // presenter's device.
        Controller.getInstance().pushFragment(AllEventsFragment.newInstance(mDetailUserEventsPresenter.mobileApiDevice().getBackendSensorId()),
                "all_events");
    }

    @Override
    public void onAdapterList(List<MobileApiEvent> mobileApiEvents) {
        // Each call builds a new adapter and layout manager for the given events.
        EventsDetailUserAdapter mEventsDetailUserAdapter = new EventsDetailUserAdapter(mobileApiEvents, mDetailUserEventsPresenter.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mDetailUserEventsPresenter.getContext(),
                LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvHubsRules.getContext(),
                layoutManager.getOrientation());
        // This shows the list and hides both the loader and the error text before the adapter is
        // attached.
        visibleItems();
        rvHubsRules.setLayoutManager(layoutManager);
        // addItemDecoration appends to the decorations already on the RecyclerView instead of
        // replacing them.
        rvHubsRules.addItemDecoration(dividerItemDecoration);
        rvHubsRules.setAdapter(mEventsDetailUserAdapter);

    }

    @Override
    public void onErrorResponse(String errorMessage) {
        showError(errorMessage);
    }

    @Override
    public void onError(String errorMessage) {
        showError(errorMessage);
    }

    @Override
    public void noItemsList() {
        // Unlike showError, this sets the loader to GONE rather than INVISIBLE, and it does not
        // change the list's visibility.
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(R.string.no_hay_eventos_que_mostrar);
        progressBarLoading.setVisibility(View.GONE);
    }

    private void visibleItems() {
        rvHubsRules.setVisibility(View.VISIBLE);
        progressBarLoading.setVisibility(View.GONE);
        txtError.setVisibility(View.GONE);
    }

    private void showError(String errorMessage) {
        // INVISIBLE keeps the spinner's space in the layout. The list's visibility is left as it
        // was, and the error text replaces any earlier message.
        progressBarLoading.setVisibility(View.INVISIBLE);
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(errorMessage);
    }

}
