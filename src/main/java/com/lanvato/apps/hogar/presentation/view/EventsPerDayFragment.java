/*
 * Reuses AllEventsFragment's event list for a single day held in the inherited day calendar, and
 * adds a day header, previous and next buttons and a date picker. Every change of day goes through
 * loadEvents, which runs the parent's load and then showDay. showDay writes the date, clears the
 * count and asks the presenter for calendar counts from that day's midnight to the millisecond
 * before the next one. Those counts arrive in onCalendarEvents and are summed into the header.
 * Errors from that request are dropped, so only the other errors reach the parent.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.EventCalendarVO;
import com.lanvato.apps.hogar.presentation.presenter.AllEventsPresenter;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Events of one day of the hub, today first. The day moves with the arrows or is picked from a
 * calendar (DatePickerFragment), and the header shows how many events and recordings it had.
 */
public class EventsPerDayFragment extends AllEventsFragment {

    private TextView textViewDay;
    private TextView textViewDayCount;

    public EventsPerDayFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // day is set before super.onCreateView, so the parent's load that runs there already sees
        // a day. An existing day is kept, for example when the view is recreated.
        if (day == null) day = Calendar.getInstance();
        View v = super.onCreateView(inflater, container, savedInstanceState);
        setTitleToolbar(getString(R.string.events_per_day_title));
        dayContainer.setVisibility(View.VISIBLE);
        textViewDay = (TextView) v.findViewById(R.id.textViewDay);
        textViewDayCount = (TextView) v.findViewById(R.id.textViewDayCount);
        textViewDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                // DatePickerFragment sends this request code back, and onActivityResult checks it.
                datePickerFragment.setTargetFragment(EventsPerDayFragment.this, SdkConstants.TIMELINE_REQUEST_CODE);
                datePickerFragment.show(getFragmentManager(), "datePicker");
            }
        });
        v.findViewById(R.id.buttonPrevDay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveDay(-1);
            }
        });
        v.findViewById(R.id.buttonNextDay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveDay(1);
            }
        });
        showDay();
        return v;
    }

    private void moveDay(int days) {
        // Calendar.add rolls month and year over, so one day back from 1 March gives the last day
        // of February.
        day.add(Calendar.DAY_OF_MONTH, days);
        loadEvents();
    }

    @Override
    protected void loadEvents() {
        super.loadEvents();
        // The first load runs from the parent's onCreateView, before the day views are found.
        if (textViewDay != null) showDay();
    }

    private void showDay() {
        textViewDay.setText(DateFormat.getDateInstance(DateFormat.FULL).format(day.getTime()));
        // The count is cleared so the previous day's numbers are not shown while the new ones
        // load.
        textViewDayCount.setText("");
        // The bounds are built on a clone, so day keeps its time of day. The end is one
        // millisecond before the next midnight, which asks for 00:00:00.000 through 23:59:59.999.
        // Adding a calendar day rather than 86,400,000 ms keeps this correct on days with a clock
        // change.
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        presenter.getCalendarEvents(start.getTimeInMillis(), end.getTimeInMillis() - 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == SdkConstants.TIMELINE_REQUEST_CODE) {
            // DatePickerFragment sets only year, month and day on a calendar taken at the moment
            // of picking, so the new day carries that moment's time of day.
            Date selectedDate = (Date) data.getSerializableExtra(SdkConstants.TIMELINE_DATE_EXTRA);
            day.setTime(selectedDate);
            loadEvents();
        }
    }

    /**
     * The period asked for is the chosen day, so every entry counts for it.
     */
    @Override
    public void onCalendarEvents(HashMap<String, EventCalendarVO> data) {
        if (!isAdded() || data == null) return;
        int events = 0, withRecording = 0;
        // Example: entries of 3 events (1 recorded) and 2 events (2 recorded) give 5 events, 3 of
        // them with recording.
        for (EventCalendarVO count : data.values()) {
            events += count.getEvents();
            withRecording += count.getEventsWithRecording();
        }
        textViewDayCount.setText(getString(R.string.events_day_count, events, withRecording));
    }

    @Override
    public void onError(int type, String msgError) {
        // Errors from the calendar-count request are silent, and the header count just stays
        // empty.
        if (type == AllEventsPresenter.GET_CALENDAR_EVENTS) return;
        super.onError(type, msgError);
    }
}
