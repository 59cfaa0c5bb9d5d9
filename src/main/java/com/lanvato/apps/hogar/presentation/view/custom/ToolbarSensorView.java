/*
 * A toolbar for a sensor detail screen. A spinner picks a time range and granularity, a calendar
 * button picks an end date, and an export button opens a CSV export screen. start must run first:
 * it inflates the layout, binds the views and stores the context, pager listener and sensor model.
 * onMeasureName then fills the spinner and switches between status and regular measure modes.
 * Spinner and date choices go to the pager listener. mSelectedDate, mSelectedMeasure and
 * mIsForStatusMeasure tie those choices to what the export receives.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.listener.PagerSensorDetailAdapterListener;
import com.lanvato.apps.hogar.presentation.listener.ToolbarSensorViewListener;
import com.lanvato.apps.hogar.presentation.view.ExportCsvFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.util.Calendar;

public class ToolbarSensorView extends LinearLayout implements ToolbarSensorViewListener {

    @Bind(R.id.spinnerRangeGranularity)
    Spinner spinnerRangeGranularity;

    @Bind(R.id.btnCalendar)
    ImageView btnCalendar;

    @Bind(R.id.btnExport)
    ImageView btnExport;


    private Context mContext;

    private PagerSensorDetailAdapterListener mPagerSensorDetailAdapter;

    private SensorViewModel sensorViewModel;

    /**
     * Holds the creation time until a date is picked. It is the export's end date and the base for
     * its start date.
     */
    private Calendar mSelectedDate = Calendar.getInstance();

    /**
     * Null until onMeasureName is called.
     */
    private String mSelectedMeasure;

    /**
     * True when the measure name contains "status", ignoring case. It picks the spinner entries,
     * the calendar enabling threshold and the export mapping.
     */
    private boolean mIsForStatusMeasure;

    public ToolbarSensorView(Context context) {
        super(context);
    }

    public ToolbarSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(Context context,
                      PagerSensorDetailAdapterListener pagerSensorDetailAdapterListener,
                      SensorViewModel sensorViewModel) {
        View v = inflate(context, R.layout.toolbar_sensor_layout, this);
        ButterKnife.bind(this, v);
        mContext = context;
        mPagerSensorDetailAdapter = pagerSensorDetailAdapterListener;
        this.sensorViewModel = sensorViewModel;

        // Stays disabled until spinnerItemSelected enables it for a wide enough range.
        btnCalendar.setEnabled(false);
    }


    @OnClick(R.id.btnCalendar)
    public void onClickCalendar() {
        // Captured when the button is clicked, so changing the spinner while the dialog is open
        // does not change the position that is sent.
        final int selectedItemPosition = spinnerRangeGranularity.getSelectedItemPosition();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Only the date changes, so the time of day stays at the moment the date is
                // confirmed. monthOfYear is zero-based, as Calendar expects.
                calendar.set(year, monthOfYear, dayOfMonth);
                mSelectedDate = calendar;
                mPagerSensorDetailAdapter.updateGraphicByCalendar(calendar, selectedItemPosition, mIsForStatusMeasure);
            }

        };

        Calendar today = Calendar.getInstance();

        // The dialog always opens on today's date, not on mSelectedDate.
        new DatePickerDialog(mContext, date, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH)).show();


    }

    @OnClick(R.id.btnExport)
    public void onClickExport() {
        // Granularity and hour range both come from the current spinner position. For example, in
        // regular mode position 3 gives "day" and 168 hours, so the export covers the 7 days up to
        // mSelectedDate.
        String granularity = getGranulatityForPosition(spinnerRangeGranularity.getSelectedItemPosition());
        int range = getHoursRangeForPosition(spinnerRangeGranularity.getSelectedItemPosition());

        Controller.getInstance().pushFragment(
                ExportCsvFragment.newInstance(sensorViewModel, granularity, getFromDate(range), mSelectedDate, mSelectedMeasure),
                "export_csv");
    }

    private Calendar getFromDate(int range) {
        // The clone keeps mSelectedDate unchanged. A range of 0 makes the start equal to the end.
        Calendar fromDate = (Calendar) mSelectedDate.clone();
        fromDate.add(Calendar.HOUR, -range);
        return fromDate;
    }

    /**
     * Status measures and position 0 give null. Positions 2 and 4 both give "hour", and 3 and 5
     * both give "day". Any other value gives "month", including -1, which the spinner reports when
     * nothing is selected.
     */
    private String getGranulatityForPosition(int position) {
        String granularity;
        if (mIsForStatusMeasure) {
            granularity = null;
        } else if (position == 0) {
            granularity = null;
        } else if (position == 1) {
            granularity = "quarter-hour";
        } else if (position == 2) {
            granularity = "hour";
        } else if (position == 3) {
            granularity = "day";
        } else if (position == 4) {
            granularity = "hour";
        } else if (position == 5) {
            granularity = "day";
        } else {
            granularity = "month";
        }
        return granularity;
    }

    /**
     * Matches the granularity mapping position by position: 0 → 0, 1 → 12, 2 → 24, 3 → 168, 4 →
     * 24, 5 → 720 (30 days), else 8760 (365 days). Status mode always gives 0.
     */
    private int getHoursRangeForPosition(int position) {
        int hoursRange;
        if (mIsForStatusMeasure) {
            hoursRange = 0;
        } else if (position == 0) {
            hoursRange = 0;
        } else if (position == 1) {
            hoursRange = 12;
        } else if (position == 2) {
            hoursRange = 24;
        } else if (position == 3) {
            hoursRange = 24 * 7;
        } else if (position == 4) {
            hoursRange = 24;
        } else if (position == 5) {
            hoursRange = 24 * 30;
        } else {
            hoursRange = 24 * 365;
        }
        return hoursRange;
    }

    @OnItemSelected(R.id.spinnerRangeGranularity)
    public void spinnerItemSelected(int position) {
        // The graph update is sent before the calendar button state changes.
        mPagerSensorDetailAdapter.updateGraphicBySpinner(position, mIsForStatusMeasure);

        // In status mode the calendar is enabled from position 1. Otherwise it is enabled from
        // position 4. It is tinted grey11 when disabled and black_75 when enabled.
        if (mIsForStatusMeasure) {
            btnCalendar.setEnabled(position <= 0 ? false : true);
            btnCalendar.setColorFilter(ContextCompat.getColor(mContext, position <= 0 ? R.color.grey11 : R.color.black_75), PorterDuff.Mode.SRC_IN);
        } else {
            btnCalendar.setEnabled(position <= 3 ? false : true);
            btnCalendar.setColorFilter(ContextCompat.getColor(mContext, position <= 3 ? R.color.grey11 : R.color.black_75), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onResetSpinner() {
        try {
            // The NullPointerException is caught for the case where start has not bound the
            // spinner yet.
            spinnerRangeGranularity.setSelection(0);
        } catch (NullPointerException e) {
            Log.d("onResetSpinner", e.getLocalizedMessage());
        }
    }

    @Override
    public void onMeasureName(String measureName) {
        mSelectedMeasure = measureName;
        // A null measureName throws here, outside the try block.
        mIsForStatusMeasure = measureName.toLowerCase().contains("status");
        try {
            ArrayAdapter arrayAdapter;
            if (mIsForStatusMeasure) {
                // The status array is loaded here. Export mapping ignores position in this mode,
                // but the calendar threshold still uses it.
                arrayAdapter = ArrayAdapter.createFromResource(mContext, R.array.time_data_status,
                        android.R.layout.simple_spinner_item);
            } else {
                arrayAdapter = ArrayAdapter.createFromResource(mContext, R.array.time_data,
                        android.R.layout.simple_spinner_item);
            }


            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerRangeGranularity.setAdapter(arrayAdapter);
            // The spinner returns to the first entry whenever a new measure's list is loaded.
            spinnerRangeGranularity.setSelection(0);
        } catch (NullPointerException e) {
            Log.d("onMeasureName", e.getLocalizedMessage());
        }
    }

    /**
     * Gives callers direct access to the bound spinner, which is null before start.
     */
    public Spinner getSpinnerSelectionTimeFridge() {
        return spinnerRangeGranularity;
    }

}
