/*
 * Shows a card of recorded events for one sensor in a RecyclerView that loads further pages as the
 * user scrolls. start resets the paging state and builds a RecordsPresenter. It then either
 * redraws the records already held or asks the presenter for the first page, and the presenter
 * answers through the RecordsListener callbacks. Scrolling to the end appends a null loading row
 * and requests page nextToLoad; showRecords or onError then removes that row. The scroll listener
 * and these callbacks share records, isLoading, canLoadMore and nextToLoad, so those fields must
 * change together.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.adapter.RecordsGroupAdapter;
import com.lanvato.apps.hogar.presentation.presenter.RecordsPresenter;
import com.lanvato.apps.hogar.presentation.view.RecordsFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;

import java.util.ArrayList;
import java.util.List;

public class RecordsView extends LinearLayout implements RecordsPresenter.RecordsListener {
    RecordsHolder recordsHolder;
    /**
     * Scroll snapshot that the listener fills on each downward scroll and restartData sets back to
     * zero.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    String sensorID;
    private List<EventModel> records;
    RecordsGroupAdapter recordsAdapter;
    ListenerRecords listenerRecords;
    RecordsPresenter presenter;
    LinearLayoutManager mLayoutManager;
    boolean noRecords = false;
    private Context mContext;
    /**
     * When matchParent is true the header is hidden, the container wraps its content and the whole
     * first page is kept instead of two records.
     */
    private boolean isLoading, canLoadMore, matchParent;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Container height from the inflated layout, put back when records appear after noDataRecords
     * has shrunk it.
     */
    private int defaultContainerHeight;
    /**
     * Next page number to request. The first load is page 1, so paging starts at 2, and a failed
     * page steps this back by one.
     */
    public int nextToLoad;


    public RecordsView(Context context) {
        super(context);
        this.records = new ArrayList<EventModel>();
        this.isLoading = false;
        this.canLoadMore = true;
        nextToLoad = 2;
        init(context);
    }

    public RecordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.records = new ArrayList<EventModel>();
        this.isLoading = false;
        this.canLoadMore = true;
        nextToLoad = 2;
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.records_view, this);
        recordsHolder = new RecordsHolder(view);
        // Read right after inflating, before start or noDataRecords can change the params.
        defaultContainerHeight = recordsHolder.containerRecords.getLayoutParams().height;
    }
    /**
     * mContext is set only here, and the other start reads it for every string and for the
     * presenter, so this overload has to run at least once first.
     */
    public void start(ListenerRecords eventsListener, String sensorID, boolean clearData, boolean matchParent, Context context) {
        this.listenerRecords = eventsListener;
        this.matchParent = matchParent;
        mContext = context;
        if (matchParent) {
            recordsHolder.headerRecordsContainer.setVisibility(GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recordsHolder.containerRecords.getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;
            recordsHolder.containerRecords.setLayoutParams(params);
        }
        start(sensorID, clearData);
    }
    public void start(final String sensorID, boolean clearData) {
        this.sensorID = sensorID;
        if (recordsHolder != null) {
            recordsHolder.recordsCardTitle.setText(mContext.getString(R.string.last_records_detail));
            recordsHolder.viewAllRecords.setText(mContext.getString(R.string.ver_todos));
            recordsHolder.textNoRecords.setText(mContext.getString(R.string.no_hay_grabaciones_que_mostrar));
            recordsHolder.textNoRecords.setVisibility(GONE);
        }
        // Holds the old list, because restartData swaps in a new one. When clearData is false the
        // held items are redrawn into the fresh empty list, so showRecords takes its first-page
        // branch.
        List<EventModel> previousRecords = records;
        restartData();
        presenter = new RecordsPresenter(sensorID, this, mContext);
        if (!previousRecords.isEmpty() && !clearData) {
            records = new ArrayList<EventModel>();
            showRecords(previousRecords);
        } else {
            records = new ArrayList<EventModel>();
            presenter.getRecords(true);
        }

        controlRecicleview();

        recordsHolder.viewAllRecords.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Controller.getInstance().pushFragment(RecordsFragment.newInstance(sensorID), "records_with_back");
            }
        });
    }

    private void restartData() {
        noRecords = false;
        records = new ArrayList<EventModel>();
        isLoading = false;
        canLoadMore = true;
        pastVisiblesItems = 0;
        visibleItemCount = 0;
        totalItemCount = 0;
        nextToLoad = 2;
    }
    public void controlRecicleview() {
        mLayoutManager = new LinearLayoutManager(getContext());
        recordsHolder.listRecords.setLayoutManager(mLayoutManager);
        // Each start makes a new layout manager and a new listener. Removing the previous listener
        // first stops repeated starts from firing several page loads for one scroll.
        if (scrollListener != null)
            recordsHolder.listRecords.removeOnScrollListener(scrollListener);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // isLoading stays true until showRecords appends the requested page or onError
                    // drops it, so a burst of scroll events asks for one page only.
                    if (canLoadMore && !isLoading) {
                        // True once the last item is on screen. With 10 items, 4 children laid out
                        // and the first visible at position 6, 4 + 6 >= 10 starts a load; at
                        // position 5 it does not.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            isLoading = true;
                            loadMoreRecords();
                        }
                    }
                }
            }
        };
        recordsHolder.listRecords.addOnScrollListener(scrollListener);
    }

    private void loadMoreRecords() {
        // a null item shows the loading row until the next page arrives or fails
        records.add(null);
        recordsAdapter.notifyItemInserted(records.size() - 1);
        // The post-increment sends the current number and moves on, so pages 2, 3 and so on are
        // requested in order.
        presenter.getOtherPage(nextToLoad++);
    }

    @Override
    public void onRecordsSuccess(List<EventModel> lastRecords) {
        List<EventModel> lastRecordsList;
        // Outside matchParent at most the first two records are kept. From 5 records the card
        // shows 2, and because 2 is less than a page of 10, showRecords turns paging off.
        if (!matchParent && lastRecords.size() > 1)
            lastRecordsList = lastRecords.subList(0, 2);
        else
            lastRecordsList = lastRecords;
        showRecords(lastRecordsList);
    }

    private void showRecords(List<EventModel> lastRecords) {
        // An empty list means a first page or a redraw after start. Otherwise the call answers a
        // loadMoreRecords request, whose null loading row sits at the end.
        if (records.isEmpty()) {
            if (!lastRecords.isEmpty()) {
                recordsHolder.textNoRecords.setVisibility(GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recordsHolder.containerRecords.getLayoutParams();
                params.height = matchParent ? LayoutParams.WRAP_CONTENT : defaultContainerHeight;
                recordsHolder.containerRecords.setLayoutParams(params);
                noRecords = false;
                records.addAll(lastRecords);
                // The adapter's boolean flag is true only when no sensor id was given.
                if (sensorID != null)
                    recordsAdapter = new RecordsGroupAdapter(records, false, mContext);
                else
                    recordsAdapter = new RecordsGroupAdapter(records, true, mContext);

                recordsHolder.listRecords.setAdapter(recordsAdapter);
                // fewer than a full page means there is nothing more to load
                if (lastRecords.size() < 10)
                    canLoadMore = false;
                // The View all link appears only when more than one record is shown.
                if (lastRecords.size() > 1)
                    recordsHolder.viewAllRecords.setVisibility(View.VISIBLE);
                else
                    recordsHolder.viewAllRecords.setVisibility(View.GONE);

            } else {
                noDataRecords();
            }
        } else {
            // Drops the loading row. With 10 records plus the row, the size falls from 11 to 10,
            // and 10 is the removed position reported to the adapter.
            records.remove(records.size() - 1);
            recordsAdapter.notifyItemRemoved(records.size());
            if (lastRecords.size() < 10)
                canLoadMore = false;
            records.addAll(lastRecords);
            recordsAdapter.notifyDataSetChanged();
            // Cleared last, after the new items are in the list, so the listener can ask for the
            // following page.
            isLoading = false;
        }
    }

    private void noDataRecords() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recordsHolder.containerRecords.getLayoutParams();
        // Shrinks the container to a third of the height_last_events dimension, leaving room only
        // for the message.
        params.height = (int) (getResources().getDimension(R.dimen.height_last_events) / 3);
        recordsHolder.containerRecords.setLayoutParams(params);
        recordsHolder.textNoRecords.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int type, String msgError) {
        if (isLoading) {
            // A further page failed: drop the loading row, keep the shown records and allow a retry.
            records.remove(records.size() - 1);
            recordsAdapter.notifyItemRemoved(records.size());
            // Undoes the post-increment in loadMoreRecords, so the retry asks for the same page.
            nextToLoad--;
            isLoading = false;
            return;
        }
        // A failed first load replaces the list area with the connection error text and tells the
        // listener, if one was given.
        noDataRecords();
        recordsHolder.textNoRecords.setVisibility(View.VISIBLE);
        recordsHolder.textNoRecords.setText(mContext.getString(R.string.conexion_error));

        if (listenerRecords != null) {
            listenerRecords.onConexionError();
        }
    }

    /**
     * The type argument is not used. The overlay and its two texts replace the list until
     * stopLoading swaps them back.
     */
    @Override
    public void startLoading(int type) {
        ((TextView) recordsHolder.progressBarLoad.findViewById(R.id.textViewLoading)).setText(R.string.loading_2);
        ((TextView) recordsHolder.progressBarLoad.findViewById(R.id.textViewWaitPlease)).setText(R.string.wait_please);
        recordsHolder.progressBarLoad.setVisibility(View.VISIBLE);
        recordsHolder.listRecords.setVisibility(View.GONE);
    }

    @Override
    public void stopLoading(int type) {
        recordsHolder.progressBarLoad.setVisibility(View.GONE);
        recordsHolder.listRecords.setVisibility(View.VISIBLE);
    }

    /**
     * Lets the owner of this view hear about connection errors; it is called only when the first
     * load fails.
     */
    public interface ListenerRecords {

        void onConexionError();

    }

    /**
     * Its fields are filled from records_view when the constructor calls ButterKnife.bind, and
     * every bound id must exist in that layout or binding fails.
     */
    public class RecordsHolder {
        @Bind(R.id.records_card_title)
        TextView recordsCardTitle;

        @Bind(R.id.viewAllRecords)
        TextView viewAllRecords;

        @Bind(R.id.list_records)
        RecyclerView listRecords;
        @Bind(R.id.layoutLoading)
        RelativeLayout progressBarLoad;

        @Bind(R.id.containerRecords)
        RelativeLayout containerRecords;

        @Bind(R.id.textNoRecords)
        TextView textNoRecords;
        @Bind(R.id.headerRecordsContainer)
        RelativeLayout headerRecordsContainer;

        public RecordsHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
