/*
 * A card that shows recent events, either for one sensor or for all sensors, in a RecyclerView
 * that loads further pages as the user scrolls. start sets the texts and builds a fresh
 * AllEventsPresenter. It then either asks the presenter for the first page or shows again the
 * events it already holds. The presenter answers through onLastEvents, onError, startLoading and
 * stopLoading. A scroll to the end appends a null placeholder row and requests page nextToLoad,
 * and the next onLastEvents or onError removes that row. start must run before any scrolling,
 * since the presenter and listeners are set up there and the adapter in the first non-empty
 * showLastEvents.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.model.EventCalendarVO;
import com.lanvato.apps.hogar.presentation.adapter.LastEventsAdapter;
import com.lanvato.apps.hogar.presentation.presenter.AllEventsPresenter;
import com.lanvato.apps.hogar.presentation.view.AllEventsFragment;
import com.lanvato.apps.hogar.presentation.view.EventsPerDayFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventsView extends LinearLayout implements AllEventsPresenter.AllEventsListener {

    Context mContext;
    EventsHolder eventsHolder;
    AllEventsPresenter presenter;
    LastEventsAdapter eventsAdapter;
    String sensorID;
    boolean noEvents = false;
    /**
     * Events handed to LastEventsAdapter when it is built; while a further page loads, its last
     * entry is a null placeholder row.
     */
    private List<EventModel> events = new ArrayList<>();

    /**
     * True from the scroll trigger until the requested page arrives or fails; onError uses it to
     * tell a failed further page from a failed first load.
     */
    private boolean isLoading = false;
    /**
     * Goes false once a page brings fewer than 10 events, which stops further scroll loads until
     * start sets it back to true.
     */
    private boolean canLoadMore = true;
    LinearLayoutManager mLayoutManager;
    /**
     * Written by the scroll listener on each downward scroll and read only there.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * start resets it to 2 before the first request; loadMoreEvents reads it and then increments
     * it, and onError steps it back after a failed page so the same page is asked for again.
     */
    public int nextToLoad = 2;
    /**
     * Set by the XML-inflation constructor. It goes false once the view leaves the window and true
     * again when it comes back (home's list recycles its events card).
     */
    boolean viewEventsIsCreated = false;
    /**
     * The latest page from the presenter; for a sensor it can be a four-item subList view of the
     * received list.
     */
    private List<EventModel> lastEvents;
    /**
     * Both listeners are kept so a later controlRecicleview can remove the pair it added before,
     * instead of stacking a new pair on each start.
     */
    private RecyclerView.OnItemTouchListener touchListener;
    private RecyclerView.OnScrollListener scrollListener;

    public EventsView(Context context) {
        super(context);
        init(context);
    }

    public EventsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewEventsIsCreated = true;
        init(context);
    }

    /**
     * Inflates the layout into this view itself and binds its children through EventsHolder. Every
     * other method reaches views through eventsHolder, so both constructors run this.
     */
    private void init(Context context) {
        mContext = context;
        View rootView = inflate(context, R.layout.last_events_view, this);
        eventsHolder = new EventsHolder(rootView);

    }

    public void start(String sensorID, boolean clearData) {

        // On a sensor screen the card is drawn flush, with no margins and square corners.
        if (sensorID != null)
            showContainerEventsSensorDetail();
        // Both cards start at full height, undoing the shrink of an earlier empty or failed load.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) eventsHolder.containerEvents.getLayoutParams();
        params.height = (int) getResources().getDimension(R.dimen.height_last_events);

        this.sensorID = sensorID;
        if (eventsHolder != null) {
            // The title text differs between the sensor list and the list of all events.
            if (sensorID != null) {
                eventsHolder.eventsCardTitle.setText(mContext.getString(R.string.last_events));
            } else {
                eventsHolder.eventsCardTitle.setText(mContext.getString(R.string.ultimos_eventos));
            }
            eventsHolder.btnVerTodos.setText(mContext.getString(R.string.ver_todos));
            eventsHolder.textNoEvents.setText(mContext.getString(R.string.no_hay_eventos_que_mostrar));
        }
        // A new presenter is built on every call, scoped to this sensor id, or to all events when
        // the id is null.
        presenter = new AllEventsPresenter(sensorID, null, this, mContext);

        // A first call, or clearData, resets paging and asks for the first page; otherwise the
        // held events are shown again without any request.
        if (events.isEmpty() || clearData) {
            events = new ArrayList<>();
            nextToLoad = 2;
            canLoadMore = true;
            isLoading = false;
            presenter.getEvents(true);
        } else {
            // events is replaced with an empty list first, because showLastEvents builds the
            // adapter only when events is empty; the old items are then added back through that
            // path.
            List<EventModel> copyEnvents = events;
            events = new ArrayList<>();
            showLastEvents(copyEnvents);
        }

        // Runs on every start; controlRecicleview removes the previous listener pair before adding
        // a new one.
        controlRecicleview();
        addListeners();
    }

    private void showContainerEventsSensorDetail() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) eventsHolder.cardViewEvents.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        eventsHolder.cardViewEvents.setLayoutParams(params);
        eventsHolder.cardViewEvents.setRadius(0);
    }

    private void addListeners() {


        // See all opens the full list for the same sensor id, or for all events when the id is
        // null.
        eventsHolder.btnVerTodos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller.getInstance().pushFragment(AllEventsFragment.newInstance(sensorID), "all_events");
            }
        });

        eventsHolder.viewEventsPerDay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller.getInstance().pushFragment(new EventsPerDayFragment(), "evens_per_day");
            }
        });
    }


    /**
     * Permite crear scroll al recyclerView
     */
    public void controlRecicleview() {

        // A fresh layout manager on each call. The scroll listener reads positions from this
        // field, so it measures the manager attached here.
        mLayoutManager = new LinearLayoutManager(getContext());
        eventsHolder.lastEvents.setLayoutManager(mLayoutManager);


        // touchListener is null only before the first call. Both listeners are replaced together,
        // so checking one covers the other.
        if (touchListener != null) {
            eventsHolder.lastEvents.removeOnItemTouchListener(touchListener);
            eventsHolder.lastEvents.removeOnScrollListener(scrollListener);
        }
        touchListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        // During a drag the parent is asked not to take the gesture, so the list
                        // keeps the scroll instead of an enclosing scrolling view. Returning false
                        // leaves the events to RecyclerView's normal handling.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        };
        eventsHolder.lastEvents.addOnItemTouchListener(touchListener);


        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Verifica si se está haciendo scroll hacia arriba o hacia abajo, true es hacia abajo y
                // false si es hacia arriba.
                if (dy > 0) //check for scroll down
                {
                    // The child count is the number of rows laid out on screen, not the number in
                    // the data.
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (canLoadMore && !isLoading) {
                        // Load once the last item is on screen. For example, 5 visible + first
                        // visible 6 >= 11 total starts a load. isLoading blocks repeat requests
                        // until the page arrives or fails.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            isLoading = true;
                            loadMoreEvents();
                        }
                    }
                }
            }
        };
        eventsHolder.lastEvents.addOnScrollListener(scrollListener);
    }

    /**
     * Pedir la cargar más registros.
     */
    private void loadMoreEvents() {
        // Appends a null loading row and announces it with notifyItemInserted. It must stay the
        // last entry, because showLastEvents and onError remove the last entry on the next answer.
        // nextToLoad is read and then incremented: page 2 is requested, and the next scroll asks
        // for page 3.
        events.add(null);
        eventsAdapter.notifyItemInserted(events.size() - 1);
        presenter.getOtherPage(nextToLoad++);
    }

    @Override
    public void onLastEvents(List<EventModel> lastEvents) {
        // For a sensor, at most four events are kept; a page of 10 is cut to indexes 0 to 3. Four
        // is under 10, so showLastEvents turns canLoadMore off and the sensor list never loads
        // another page.
        if (sensorID != null && lastEvents.size() > 3) {
            this.lastEvents = lastEvents.subList(0, 4);
        } else {
            this.lastEvents = lastEvents;
        }
        showLastEvents(this.lastEvents);
    }

    @Override
    public void onCalendarEvents(HashMap<String, EventCalendarVO> data) {

    }


    /**
     * An empty events list means this is a first page, so the adapter is built here. Its flag is
     * false for a sensor and true for all events. Otherwise the call answers a scroll load and the
     * page is appended after the placeholder row is dropped.
     */
    private void showLastEvents(List<EventModel> lastEvents) {
        if (events.isEmpty()) {
            if (!lastEvents.isEmpty()) {
                eventsHolder.textNoEvents.setVisibility(GONE);
                noEvents = false;

                events.addAll(lastEvents);
                if (sensorID != null) {
                    eventsAdapter = new LastEventsAdapter(events, false, mContext);
                } else {
                    eventsAdapter = new LastEventsAdapter(events, true, mContext);
                }

                eventsHolder.lastEvents.setAdapter(eventsAdapter);

                // A page of under 10 events is taken as the last one; for example, 7 events stop
                // further scroll loads.
                if (lastEvents.size() < 10) {
                    canLoadMore = false;
                }

                // See all appears only when more than three events came back.
                if (lastEvents.size() > 3) {
                    eventsHolder.btnVerTodos.setVisibility(VISIBLE);
                } else {
                    eventsHolder.btnVerTodos.setVisibility(GONE);
                }

                //sólo mostrar en evetos en general no en sensorDetail.
                if (sensorID == null) {
                    eventsHolder.viewEventsPerDay.setVisibility(VISIBLE);
                }

            } else {
                // An empty first page shrinks the card to its no-events state.
                noDataEvents();
            }
        } else {
            // Removes the placeholder added by loadMoreEvents. After removal the size equals the
            // row's old index: with 11 rows, index 10 goes and notifyItemRemoved gets 10.
            events.remove(events.size() - 1);
            eventsAdapter.notifyItemRemoved(events.size());

            if (lastEvents.size() < 10) {
                canLoadMore = false;
            }

            events.addAll(lastEvents);
            eventsAdapter.notifyDataSetChanged();
            // Clearing isLoading last lets the next downward scroll ask for the following page.
            isLoading = false;
        }
    }

    private void noDataEvents() {

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) eventsHolder.containerEvents.getLayoutParams();
        // A third of the normal height; for example, a 300 px dimension gives 100. start brings
        // back the full height.
        params.height = (int) ((getResources().getDimension(R.dimen.height_last_events)) / 3);
        eventsHolder.containerEvents.setLayoutParams(params);

        eventsHolder.textNoEvents.setVisibility(VISIBLE);
        eventsHolder.viewEventsPerDay.setVisibility(GONE);
        eventsHolder.btnVerTodos.setVisibility(GONE);

    }

    @Override
    public void onError(int type, String msgError) {
        if (isLoading) {
            // A further page failed: drop the loading row, keep the shown events and allow a retry.
            events.remove(events.size() - 1);
            eventsAdapter.notifyItemRemoved(events.size());
            nextToLoad--;
            isLoading = false;
            return;
        }
        // A failed first load shows the shrunken card, with the error message in place of the
        // no-events text.
        noDataEvents();
        eventsHolder.textNoEvents.setVisibility(VISIBLE);
        // The message stays until the next start sets the default text again.
        eventsHolder.textNoEvents.setText(msgError);

    }

    /**
     * Hides the list and both links while the loading panel shows. stopLoading brings back only
     * the list; the links reappear only where showLastEvents sets them.
     */
    @Override
    public void startLoading(int type) {
        ((TextView) eventsHolder.progressBarLoadEvents.findViewById(R.id.textViewLoading)).setText(R.string.get_events);
        ((TextView) eventsHolder.progressBarLoadEvents.findViewById(R.id.textViewWaitPlease)).setText(R.string.wait_please);
        eventsHolder.progressBarLoadEvents.setVisibility(VISIBLE);
        eventsHolder.lastEvents.setVisibility(GONE);
        eventsHolder.viewEventsPerDay.setVisibility(GONE);
        eventsHolder.btnVerTodos.setVisibility(GONE);
    }

    @Override
    public void stopLoading(int type) {
        eventsHolder.progressBarLoadEvents.setVisibility(GONE);
        eventsHolder.lastEvents.setVisibility(VISIBLE);
    }

    /**
     * Inserts at the top, as the newest event. Before a non-empty first load, the event starts the
     * list instead.
     */
    public void addEvent(EventModel eventModel) {
        // eventsAdapter is still null at this point, so the event goes through showLastEvents,
        // which builds the adapter through its first-page branch.
        if (eventsAdapter == null) {
            List<EventModel> firstEvents = new ArrayList<>();
            firstEvents.add(eventModel);
            showLastEvents(firstEvents);
            return;
        }
        // Index 0 puts the event above the older ones, and a full refresh redraws the list.
        events.add(0, eventModel);
        eventsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewEventsIsCreated = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        viewEventsIsCreated = false;
        super.onDetachedFromWindow();
    }

    /**
     * Tells a caller whether the card is attached now, or was built from XML and has not yet been
     * detached.
     */
    public boolean isViewEventsIsCreated() {
        return viewEventsIsCreated;
    }

    /**
     * Fields are package-private so the ViewBinder in the same package can assign them.
     */
    public class EventsHolder {
        @Bind(R.id.events_card_title)
        TextView eventsCardTitle;
        @Bind(R.id.list_records)
        RecyclerView lastEvents;
        @Bind(R.id.layoutLoading)
        RelativeLayout progressBarLoadEvents;
        @Bind(R.id.viewEventsPerDay)
        TextView viewEventsPerDay;
        @Bind(R.id.viewAllEvents)
        TextView btnVerTodos;
        @Bind(R.id.containerRecords)
        RelativeLayout containerEvents;
        @Bind(R.id.cardViewEvents)
        CardView cardViewEvents;
        @Bind(R.id.textNoEvents)
        TextView textNoEvents;

        /**
         * Binding comes first, since the title field is null until ButterKnife.bind fills it.
         */
        EventsHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            eventsCardTitle.setTypeface(null, Typeface.BOLD);
        }
    }
}
