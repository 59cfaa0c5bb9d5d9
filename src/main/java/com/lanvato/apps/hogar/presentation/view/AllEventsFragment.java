/*
 * Shows a paged list of events in a RecyclerView, either for the whole hub or for the sensor given
 * in the arguments. loadEvents resets the paging state and builds a new AllEventsPresenter to
 * fetch the first page. Results come back through onLastEvents, which creates the adapter for the
 * first page and appends each later one. A scroll listener requests the next page number when the
 * end is reached. isLoading keeps to one request at a time, and canLoadMore stops paging once a
 * short page arrives. A failed later page is undone so scrolling can request it again.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.EventCalendarVO;
import com.lanvato.apps.hogar.presentation.adapter.LastEventsAdapter;
import com.lanvato.apps.hogar.presentation.presenter.AllEventsPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Full list of events, of the hub or of one sensor, loading the next page when the end of the list
 * is reached (pages of 10, as in EventsView). A null entry at the end is the loading row.
 */
public class AllEventsFragment extends BaseFragment implements AllEventsPresenter.AllEventsListener {

    private static final String ARG_SENSOR = "sensor_id";

    /**
     * Null lists hub events. It also picks the toolbar title, and the adapter's boolean flag is
     * true exactly when it is null.
     */
    protected String sensorId;
    /**
     * Day whose events are listed; null lists all of them.
     */
    protected Calendar day;
    /**
     * Replaced on every loadEvents, so a reload starts with a fresh presenter.
     */
    protected AllEventsPresenter presenter;

    protected RecyclerView listEvents;
    protected TextView textNoEvents;
    protected RelativeLayout layoutLoading;
    protected View dayContainer;

    /**
     * Replaced by loadEvents and filled by onLastEvents; every change is followed by a notify call
     * on the adapter.
     */
    private List<EventModel> events = new ArrayList<>();
    private LastEventsAdapter eventsAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set while a later page is being requested, and cleared on its result or error.
     */
    private boolean isLoading = false;
    /**
     * Cleared when a page shorter than 10 arrives; reset only by loadEvents.
     */
    private boolean canLoadMore = true;
    /**
     * Page 1 comes from getEvents, so scrolling starts at page 2.
     */
    private int nextToLoad = 2;

    public AllEventsFragment() {
        // Required empty public constructor
    }

    public static AllEventsFragment newInstance(String sensorId) {
        AllEventsFragment fragment = new AllEventsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SENSOR, sensorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sensorId = getArguments().getString(ARG_SENSOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_events, container, false);
        listEvents = (RecyclerView) v.findViewById(R.id.listAllEvents);
        textNoEvents = (TextView) v.findViewById(R.id.textNoEvents);
        layoutLoading = (RelativeLayout) v.findViewById(R.id.layoutLoading);
        dayContainer = v.findViewById(R.id.dayContainer);
        if (_listener != null) {
            _listener.showFloatingButton(false);
        }
        setTitleToolbar(getString(sensorId != null ? R.string.last_events : R.string.ultimos_eventos));

        mLayoutManager = new LinearLayoutManager(getContext());
        listEvents.setLayoutManager(mLayoutManager);
        listEvents.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires only when scrolling down and the visible count plus the first visible
                // index reaches the total. For example, 7 rows visible from index 3 with 10 items
                // gives 10 >= 10, so the next page is requested.
                if (dy > 0 && canLoadMore && !isLoading
                        && mLayoutManager.getChildCount() + mLayoutManager.findFirstVisibleItemPosition() >= mLayoutManager.getItemCount()) {
                    isLoading = true;
                    // The placeholder row is added before the request, so onLastEvents or onError
                    // always has a last row to remove.
                    events.add(null);
                    eventsAdapter.notifyItemInserted(events.size() - 1);
                    // Post-increment sends the current number and moves on to the next; onError
                    // steps it back.
                    presenter.getOtherPage(nextToLoad++);
                }
            }
        });
        loadEvents();
        return v;
    }

    /**
     * Starts again from the first page.
     */
    protected void loadEvents() {
        // Clearing the adapter makes the next onLastEvents take the first-page branch instead of
        // appending to the old list.
        events = new ArrayList<>();
        eventsAdapter = null;
        listEvents.setAdapter(null);
        isLoading = false;
        canLoadMore = true;
        nextToLoad = 2;
        presenter = new AllEventsPresenter(sensorId, day, this, getContext());
        presenter.getEvents(true);
    }

    @Override
    public void updateEvents() {
        super.updateEvents();
        // Callers may be off the main thread.
        if (isAdded() && getView() != null) {
            // Reload is posted to the UI thread because it touches the RecyclerView.
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadEvents();
                }
            });
        }
    }

    @Override
    public void onLastEvents(List<EventModel> lastEvents) {
        // Results that arrive after the fragment is detached are ignored.
        if (!isAdded()) return;
        if (eventsAdapter == null) {
            // First page: a new adapter, with the empty label shown only when nothing came back.
            events.addAll(lastEvents);
            eventsAdapter = new LastEventsAdapter(events, sensorId == null, getContext());
            listEvents.setAdapter(eventsAdapter);
            textNoEvents.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
            textNoEvents.setText(R.string.no_hay_eventos_que_mostrar);
        } else {
            // Drops the loading row before the page is appended.
            events.remove(events.size() - 1);
            // After the removal, size equals the removed row's old position: with 11 entries
            // including the placeholder, size becomes 10 and row 10 is removed.
            eventsAdapter.notifyItemRemoved(events.size());
            events.addAll(lastEvents);
            eventsAdapter.notifyDataSetChanged();
            isLoading = false;
        }
        // A page of fewer than 10 items is taken as the last. With 23 events, pages of 10, 10 and
        // 3 stop after the third. With exactly 20, a third request returns an empty page, which
        // removes the placeholder and stops paging.
        if (lastEvents.size() < 10) {
            canLoadMore = false;
        }
    }

    @Override
    public void onCalendarEvents(HashMap<String, EventCalendarVO> data) {
    }

    @Override
    public void onError(int type, String msgError) {
        if (!isAdded()) return;
        // isLoading separates a later-page failure from a first-page failure.
        if (type == AllEventsPresenter.GET_ALL_EVENTS && isLoading) {
            // A later page failed: the loading row goes and scrolling may ask again.
            events.remove(events.size() - 1);
            eventsAdapter.notifyItemRemoved(events.size());
            // Undoes the increment so the same page number is requested again.
            nextToLoad--;
            isLoading = false;
        } else if (type == AllEventsPresenter.GET_ALL_EVENTS && eventsAdapter == null) {
            textNoEvents.setVisibility(View.VISIBLE);
            textNoEvents.setText(msgError);
        }
        // The error is toasted in every case, including first-page failures already shown in the
        // label.
        showMessage(msgError);
    }

    @Override
    public void startLoading(int type) {
        if (!isAdded()) return;
        startLoadingGeneric(layoutLoading, R.string.get_events);
        // The empty label is hidden while loading so it does not show over the loading layout.
        textNoEvents.setVisibility(View.GONE);
    }

    @Override
    public void stopLoading(int type) {
        if (!isAdded()) return;
        layoutLoading.setVisibility(View.GONE);
    }
}
