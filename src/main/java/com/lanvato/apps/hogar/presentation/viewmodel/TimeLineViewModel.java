/*
 * Acts as a list row that shows a device's battery timeline. The constructor binds the views and
 * passes itself as listener to a presenter. The presenter's callbacks then fill the options and
 * timeline lists, switch the progress bar, error text and show-timeline button, and show toasts.
 * Tab selections are forwarded to the presenter through onClickTab, and the button pushes the
 * presenter's full-timeline fragment through the Controller singleton. The timeline adapter is
 * built on the first adapterTimeLine call and reused after that.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimelineStep;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.adapter.TimeLineOptionsTabs;
import com.lanvato.apps.hogar.presentation.adapter.TimelineFragmentRecyclerViewAdapter;
import com.lanvato.apps.hogar.presentation.listener.DetailUserTimeLineBatteryListener;
import com.lanvato.apps.hogar.presentation.presenter.DetailUserTimeLineBatteryPresenter;
import com.lanvato.apps.hogar.presentation.presenter.DetailUserTimeLineBatteryPresenterImpl;

import java.util.List;

public class TimeLineViewModel extends RecyclerView.ViewHolder implements DetailUserTimeLineBatteryListener {

    @Bind(R.id.rvOptions)
    protected RecyclerView rvOptions;
    @Bind(R.id.rvTimeline)
    protected RecyclerView lvTimeline;
    @Bind(R.id.txtError)
    protected TextView txtError;
    @Bind(R.id.btnShowtimeLine)
    protected Button btnShowtimeLine;
    @Bind(R.id.pbloading)
    protected ProgressBar progressLoading;
    private TimelineFragmentRecyclerViewAdapter timelineFragmentRecyclerViewAdapter;
    private Context mContext;
    private DetailUserTimeLineBatteryPresenter mDetailUserTimeLineBatteryPresenter;

    public TimeLineViewModel(View itemView, MobileApiDevice mobileApiDevice, Context context) {
        super(itemView);
        // Binding runs first so every @Bind field is set before the presenter, which gets this as
        // its listener, is created and started.
        ButterKnife.bind(this, itemView);
        this.mContext = context;


        mDetailUserTimeLineBatteryPresenter = new DetailUserTimeLineBatteryPresenterImpl(mContext, mobileApiDevice, this);
        mDetailUserTimeLineBatteryPresenter.onCreate();
    }

    @OnClick(R.id.btnShowtimeLine)
    void onclickShowTimeLineComple() {
        // The fragment comes from the presenter and is pushed under the "timeline" tag.
        Controller.getInstance().pushFragment(mDetailUserTimeLineBatteryPresenter.configFragmentCompleteTimeLine(), "timeline");
    }

    @Override
    public void adapterList() {
        // Each call builds a new vertical layout manager and tabs adapter, replacing any set
        // earlier on rvOptions.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        TimeLineOptionsTabs mTimeLineOptionsTabs = new TimeLineOptionsTabs(mContext.getApplicationContext(), this);

        rvOptions.setLayoutManager(layoutManager);
        rvOptions.setAdapter(mTimeLineOptionsTabs);
    }

    @Override
    public void adapterTimeLine(List<MobileApiTimelineStep> mLocationsList) {

        // On the first call the adapter is built on the given list and attached. Later calls
        // ignore the passed list and only notify the existing adapter. New data therefore appears
        // only if the same list object was changed.
        if (timelineFragmentRecyclerViewAdapter == null) {
            timelineFragmentRecyclerViewAdapter = new TimelineFragmentRecyclerViewAdapter(mContext, mLocationsList);
            lvTimeline.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            lvTimeline.setAdapter(timelineFragmentRecyclerViewAdapter);
        } else {
            timelineFragmentRecyclerViewAdapter.notifyDataSetChanged();
            // The error text is hidden only on a refresh, not when the list is first filled.
            txtError.setVisibility(View.GONE);

        }
        // Whenever timeline data arrives, the full-timeline button becomes available.
        btnShowtimeLine.setVisibility(View.VISIBLE);


    }

    @Override
    public void onRemoveItemsTimeLine(int size) {
        // Reports the first size rows as removed, for example size 3 removes positions 0 to 2. The
        // adapter field is set only in adapterTimeLine, so that must have run first.
        timelineFragmentRecyclerViewAdapter.notifyItemRangeRemoved(0, size);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(mContext.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // A previous error message is hidden while a new load shows the spinner.
        txtError.setVisibility(View.GONE);
        progressLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void dimissProgress() {
        progressLoading.setVisibility(View.GONE);
    }

    @Override
    public void sendErrorGetTimeLine(String message) {
        // On failure the message is shown and the button stays visible.
        btnShowtimeLine.setVisibility(View.VISIBLE);
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(message);
    }

    @Override
    public void onClickTab(int positionSelected) {
        mDetailUserTimeLineBatteryPresenter.onClickTab(positionSelected);
    }

    @Override
    public void getBatteryStats() {
        // Hides the button and shows the error view without setting new text, so whatever text it
        // already holds is displayed.
        btnShowtimeLine.setVisibility(View.GONE);
        txtError.setVisibility(View.VISIBLE);

    }
}
