/*
 * Shows one event's description, its date and a pager of its recordings, with arrow buttons for
 * moving between pages. newInstance packs the event and an optional starting page into the
 * arguments, and onCreate reads them back. onCreateView then binds the views, builds the presenter
 * and fills the texts; if the event has recordings, it asks the presenter for cameras. When the
 * cameras arrive in onCameras, the recordings are labelled with camera names, the pager adapter is
 * installed, the arrows are set and the pager jumps to the requested page. Save and delete actions
 * from the pages go through the presenter and then change the shared recording list in eventData.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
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
import com.lanvato.apps.hogar.presentation.adapter.EventsPlayerAdapter;
import com.lanvato.apps.hogar.presentation.presenter.EventDetailPresenter;
import com.lanvato.apps.hogar.presentation.view.custom.ViewPagerView;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;
import java.util.Observable;

public class EventDetailFragment extends BaseFragment implements EventDetailPresenter.EventDetailListener {
    /**
     * Built in onCreateView from the event id, so it is null until the view exists. update and the
     * page callbacks depend on it.
     */
    EventDetailPresenter mPresenter;

    @Bind(R.id.textViewLabelMsg)
    TextView textViewLabelMsg;
    @Bind(R.id.textViewMsg)
    TextView textViewMsg;
    @Bind(R.id.textViewLabelDate)
    TextView textViewLabelDate;
    @Bind(R.id.textViewDate)
    TextView textViewDate;
    @Bind(R.id.viewpagerrecords)
    ViewPagerView viewpagerRecords;
    @Bind(R.id.viewpager_cams_left)
    TextView viewpagerCamsLeft;
    @Bind(R.id.viewpager_cams_right)
    TextView viewpagerCamsRight;
    @Bind(R.id.cameraContainer)
    LinearLayout cameraContainer;
    @Bind(R.id.layoutLoading)
    RelativeLayout layoutLoading;

    /**
     * The event being shown; its recording list is the same one the pager adapter receives and the
     * save and delete callbacks change. eventRetrieved replaces it.
     */
    private EventModel eventData;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Index of the page to open first. When the one-argument newInstance was used, getInt finds no
     * key and yields 0, which opens the first page.
     */
    private int recordToPLay;
    /**
     * Kept so configureCamsViewPagerArrows can remove the previous listener before it registers a
     * new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public static EventDetailFragment newInstance(EventModel event) {
        EventDetailFragment fragment = new EventDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, event);
        fragment.setArguments(args);
        return fragment;
    }

    public static EventDetailFragment newInstance(EventModel event, int recordToPlay) {
        EventDetailFragment fragment = new EventDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, event);
        args.putInt(ARG_PARAM2, recordToPlay);
        fragment.setArguments(args);
        return fragment;
    }

    public EventDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment relies on being created through newInstance, because onCreateView calls
        // eventData.getId() without a null check.
        if (getArguments() != null) {
            eventData = getArguments().getParcelable(ARG_PARAM1);
            recordToPLay = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_event_detail, container, false);
        // Binding has to come before loadView, which writes to the bound text views and the camera
        // container.
        ButterKnife.bind(this, v);
        if (_listener != null) {
            _listener.showFloatingButton(false);
        }
        setTitleToolbar("");

        // The presenter must exist before loadView, because loadView may call getCameras on it
        // straight away.
        mPresenter = new EventDetailPresenter(eventData.getId(), this, getContext());
        loadView();
        return v;
    }

    private void loadView() {
        textViewLabelMsg.setText(R.string.description);
        setTextViewHTML(textViewMsg, eventData.getMessage());
        textViewLabelDate.setText(R.string.date);
        textViewDate.setText(Utils.toLowerCase(Utils.formatdate(eventData.getDate(), getContext())));

        // Cameras are requested only when recordings exist; otherwise haveRecordings has already
        // hidden the camera container, and onCameras never runs.
        if (haveRecordings()) mPresenter.getCameras();
    }

    /**
     * Besides answering the question, this shows or hides cameraContainer, so each call also
     * updates the layout. A null recordings object and a zero count are both treated as having
     * nothing.
     */
    public boolean haveRecordings() {
        if (eventData.getRecordings() == null || eventData.getRecordings().getCount() == 0) {
            cameraContainer.setVisibility(View.GONE);
            return false;
        } else {
            cameraContainer.setVisibility(View.VISIBLE);
            return true;
        }

    }

    @OnClick(R.id.viewpager_cams_left)
    public void camsLeft(){
        // The offset -1 is passed to the pager's getItem, and the returned index is shown with a
        // smooth scroll; camsRight does the same with +1.
        int index = viewpagerRecords.getItem(-1);
        viewpagerRecords.setCurrentItem(index, true);
    }
    @OnClick(R.id.viewpager_cams_right)
    public void camsRight(){
        int index = viewpagerRecords.getItem(1);
        viewpagerRecords.setCurrentItem(index, true);
    }

    @Override
    public void onCameras(List<CameraViewModel> cameras) {
        addNameCamera(cameras);
        showRecords();
        configureCamsViewPagerArrows(eventData.getRecordings().getCount());
        // Page 0 is the pager's default, so only a positive index needs a jump. The stored index
        // is kept, so a later onCameras call lands on the same page.
        if (recordToPLay>0) {
            viewpagerRecords.setCurrentItem(recordToPLay);
        }
    }

    private void addNameCamera(List<CameraViewModel> cameras) {
        // Camera ids are compared ignoring case. A recording with no matching camera keeps its
        // current name, and if two cameras share an id, the last one in the list wins.
        for (RecordModel.RecordData record : eventData.getRecordings().getRecordingList()) {
            for (CameraViewModel camera : cameras) {
                if (record.getCameraId().equalsIgnoreCase(camera.getId()))
                    record.setCameraName(camera.getTitle(getContext()));
            }
        }
    }

    @Override
    public void onError(int id, String message) {
        showMessage(message);
    }

    @Override
    public void startLoading(int source_id) {
        startLoadingGeneric(layoutLoading);
    }

    @Override
    public void stopLoading(int source_id) {
        layoutLoading.setVisibility(View.GONE);
    }

    private void showRecords() {
        // getChildFragmentManager needs the fragment to be attached, so a camera reply that
        // arrives after detaching builds no adapter.
        if (haveRecordings() && isAdded()) {
            viewpagerRecords.setAdapter(new EventsPlayerAdapter(eventData.getRecordings().getRecordingList(), getChildFragmentManager(), new PlayerRecordFragment.PlayerListener() {
                @Override
                public void saveRecord(final boolean save, final RecordModel.RecordData recordData) {
                    mPresenter.saveRecord(save, recordData.getId(), new EventDetailPresenter.DeleteRecordListener() {
                        @Override
                        public void onSaveRecordSuccess(boolean deleted) {
                            // The position of recordData indexes both the recording list and the
                            // adapter's item array.
                            int position = eventData.getRecordings().getRecordingList().indexOf(recordData);
                            // The pinned flag is changed on the shared list first, and the changed
                            // record is then pushed into the page at the same position so its
                            // display refreshes.
                            eventData.getRecordings().getRecordingList().get(position).setPinned(save);
                            ((EventsPlayerAdapter) viewpagerRecords.getAdapter()).getListItems()[position].updateRecord(eventData.getRecordings().getRecordingList().get(position));
                        }

                        @Override
                        public void onError(int source_log, String message, Context ctx) {
                            showMessage(message);
                        }
                    });
                }

                @Override
                public void deleteRecord(final RecordModel.RecordData recordData) {
                    mPresenter.deleteRecord(recordData.getId(), new EventDetailPresenter.DeleteRecordListener() {
                        @Override
                        public void onSaveRecordSuccess(boolean deleted) {
                            // The record is removed by equality from the list the adapter shares,
                            // so notifyDataSetChanged below sees the new size.
                            eventData.getRecordings().getRecordingList().remove(recordData);
                            showMessage(mContext.getString(R.string.record_deleted));
                            // Deleting the last recording leaves the screen. Otherwise, for
                            // example going from 3 recordings to 2, the pager refreshes and the
                            // arrows are reset for a count of 2, which hides the left arrow and
                            // shows the right one.
                            if (eventData.getRecordings().getRecordingList().isEmpty())
                                _activity.onBackPressed();
                            else {
                                viewpagerRecords.getAdapter().notifyDataSetChanged();
                                configureCamsViewPagerArrows(eventData.getRecordings().getRecordingList().size());
                            }
                        }

                        @Override
                        public void onError(int source_log, String message, Context ctx) {
                            showMessage(message);
                        }
                    });
                }
            }));
        }
    }

    /**
     * Arrow rules by count: with 1, both arrows are hidden; with more than 2, both are shown; with
     * any other count, including 0 and 2, only the right arrow is shown, matching page 0. Each
     * arrow's clickability follows its visibility. numCams is captured by the listener below.
     */
    private void configureCamsViewPagerArrows(final int numCams) {
        if (numCams==1) {
            viewpagerCamsLeft.setVisibility(View.GONE);
            viewpagerCamsLeft.setClickable(false);
            viewpagerCamsRight.setVisibility(View.GONE);
            viewpagerCamsRight.setClickable(false);
        }else {
            if (numCams>2){
                viewpagerCamsLeft.setVisibility(View.VISIBLE);
                viewpagerCamsLeft.setClickable(true);
                viewpagerCamsRight.setVisibility(View.VISIBLE);
                viewpagerCamsRight.setClickable(true);
            }else{
                viewpagerCamsLeft.setVisibility(View.GONE);
                viewpagerCamsLeft.setClickable(false);
                viewpagerCamsRight.setVisibility(View.VISIBLE);
                viewpagerCamsRight.setClickable(true);
            }
        }
        // Every call replaces the previously registered listener, so only one runs on each page
        // change.
        if (pageChangeListener != null) viewpagerRecords.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Here the branches use the adapter's live count, but the last-page test uses the
                // captured numCams. With 2 pages, selecting position 1 hides the right arrow and
                // shows the left one, and selecting position 0 does the reverse.
                if (viewpagerRecords.getAdapter().getCount()==1) {
                    viewpagerCamsLeft.setVisibility(View.GONE);
                    viewpagerCamsLeft.setClickable(false);
                    viewpagerCamsRight.setVisibility(View.GONE);
                    viewpagerCamsRight.setClickable(false);
                }else {
                    if (viewpagerRecords.getAdapter().getCount()>2){
                        viewpagerCamsLeft.setVisibility(View.VISIBLE);
                        viewpagerCamsLeft.setClickable(true);
                        viewpagerCamsRight.setVisibility(View.VISIBLE);
                        viewpagerCamsRight.setClickable(true);
                    }else{
                        if (position == numCams-1) {
                            viewpagerCamsRight.setVisibility(View.GONE);
                            viewpagerCamsRight.setClickable(false);
                            viewpagerCamsLeft.setVisibility(View.VISIBLE);
                            viewpagerCamsLeft.setClickable(true);
                        }else if (position ==0){
                            viewpagerCamsLeft.setVisibility(View.GONE);
                            viewpagerCamsLeft.setClickable(false);
                            viewpagerCamsRight.setVisibility(View.VISIBLE);
                            viewpagerCamsRight.setClickable(true);
                        }  else{
                            viewpagerCamsLeft.setVisibility(View.VISIBLE);
                            viewpagerCamsLeft.setClickable(true);
                            viewpagerCamsRight.setVisibility(View.VISIBLE);
                            viewpagerCamsRight.setClickable(true);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewpagerRecords.addOnPageChangeListener(pageChangeListener);
    }

    protected void setTextViewHTML(TextView text, String html) {
        // Each URLSpan that Html.fromHtml produces is replaced with a clickable, coloured span.
        // LinkMovementMethod is set afterwards because without it the TextView does not deliver
        // taps to ClickableSpans.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                // The sensor id follows the "sensors/" segment of the link
                String idSensor = span.getURL().substring(span.getURL().indexOf("sensors") + 8).trim();
                // For a URL ending in "/sensors/42", the index of "sensors" plus 8 skips those
                // seven letters and the slash, leaving "42", which opens a sensor detail page
                // pushed under the tag "sensors_detail".
                Controller.getInstance().pushFragmentBack(SensorsDetailFragment.newInstance(idSensor), "sensors_detail");
            }
        };
        // The new span reuses the original span's range and flags. The colour span is inclusive at
        // both ends, and the original URLSpan is removed so a tap runs only the sensor handler and
        // not the link's own click handling as well.
        strBuilder.setSpan(clickable, start, end, flags);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.orange));
        strBuilder.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        strBuilder.removeSpan(span);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Runs on an Observable notification and asks the presenter to fetch the event again; the
        // result comes back through eventRetrieved.
        mPresenter.getEventDetail();
    }

    @Override
    public void eventRetrieved(EventModel event) {
        // After the event is replaced, loadView refills the texts and may request cameras again,
        // which rebuilds the adapter and jumps back to recordToPLay.
        this.eventData = event;
        loadView();
    }
}
