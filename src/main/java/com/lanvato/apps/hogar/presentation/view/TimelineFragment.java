/*
 * Shows a day-by-day timeline of steps for a device named in the arguments, with buttons to move
 * to the previous or next day and a calendar to jump to a date. The fragment only forwards input
 * to a TimelineFragmentPresenterImpl, which is built per view and given the argument bundle in
 * onCreate. The presenter then drives the screen through the TimelineFragmentListener callbacks:
 * progress dialog, date label, error text, toasts and the list adapter. A date picked in
 * DatePickerFragment comes back through onActivityResult with request code 98.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimelineStep;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.adapter.TimelineFragmentRecyclerViewAdapter;
import com.lanvato.apps.hogar.presentation.listener.TimelineFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.TimelineFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.TimelineFragmentPresenterImpl;

import java.util.Date;
import java.util.List;

public class TimelineFragment extends BaseFragment implements TimelineFragmentListener {
    @Bind(R.id.bt_timeline_calendar)
    protected Button btnCalendar;

    @Bind(R.id.rv_timeline)
    protected RecyclerView rvTimeline;

    @Bind(R.id.textView5)
    protected TextView viewTxtError;

    private ProgressDialog mProgressDialog;
    private TimelineFragmentPresenter mPresenter;

    private TimelineFragmentRecyclerViewAdapter mAdapter = null;

    public TimelineFragment() {
    }

    /**
     * The device is stored under the key DEVICE, and the whole bundle is passed to the presenter's
     * onCreate.
     */
    public static TimelineFragment newInstance(String device) {
        TimelineFragment timelineFragment = new TimelineFragment();

        Bundle args = new Bundle();
        args.putString("DEVICE", device);
        timelineFragment.setArguments(args);

        return timelineFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_timeline, container, false);
        ButterKnife.bind(this, rootView);
        // Reset for each new view, so onAdapter builds an adapter for the new RecyclerView instead
        // of notifying one attached to the old view.
        mAdapter = null;

        mPresenter = new TimelineFragmentPresenterImpl(this, getContext());
        mPresenter.onCreate(getArguments());

        return rootView;
    }

    @OnClick(R.id.bt_timeline_prev_day)
    public void getPreviousDay() {
        // Previous day passes -1 and no date; next day passes 1, and a calendar pick passes 0 with
        // the chosen date.
        mPresenter.getTimeline(-1, null);
    }

    @OnClick(R.id.bt_timeline_next_day)
    public void getNextDay() {
        mPresenter.getTimeline(1, null);
    }

    @OnClick(R.id.bt_timeline_calendar)
    public void showCalendar() {
        showCalendarFragment();
    }

    private void showProgressDialog(String message) {
        mProgressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the back button cannot dismiss it; only onProgressEnd closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        // Dismissing only a showing dialog makes a repeated onProgressEnd harmless.
        if(mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void showCalendarFragment() {
        DialogFragment datePickerFragment = new DatePickerFragment();
        // Request code 98 marks the picker's result so onActivityResult can tell it apart from
        // other results.
        datePickerFragment.setTargetFragment(this, 98);
        datePickerFragment.show(getFragmentManager(), "datePicker");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both checks are needed: a cancelled picker or another request leaves the timeline
        // unchanged.
        if(resultCode == Activity.RESULT_OK && requestCode == 98) {
            Date selectedDate = (Date)data.getSerializableExtra("com.melrotra.apps.tresollos.sdk.TIMELINE_DATE_EXTRA");
            Log.d("TimelineFragment", "SelectedDate: " + selectedDate.toString());
            mPresenter.getTimeline(0, selectedDate);
        }
    }


    //==========================================================================================
    //TimelineFragmentListener implementation
    //==========================================================================================

    @Override
    public void onProgressStart(String message) {
        showProgressDialog(message);
    }

    @Override
    public void onProgressEnd() {
        hideProgressDialog();
    }

    @Override
    public void setDate(String text) {
        btnCalendar.setText(text);
    }

    @Override
    public void onGetListError(String text) {
        // The error text view is shown, and the same text also appears as a toast.
        viewTxtError.setVisibility(View.VISIBLE);
        showToast(text);
    }

    @Override
    public void showToast(String text) {
        // Toasts are skipped once the fragment is detached, since there is no context to show them
        // in.
        if (isAdded()) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void viewTimeLineNoSteps(boolean isVisible) {
        viewTxtError.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAdapter(List<MobileApiTimelineStep> mTimelineList) {
        if (isAdded()) {
            // The adapter is built once per view from the first list. Later calls only notify it,
            // so changes show only if the presenter updates that same list object.
            if (mAdapter == null) {
                mAdapter = new TimelineFragmentRecyclerViewAdapter(getContext(), mTimelineList);

                rvTimeline.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                rvTimeline.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
