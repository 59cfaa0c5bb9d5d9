package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.data.datasources.net.ServiceGenerator;
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.domain.model.ScheduleEntriesItem;
import com.lanvato.apps.hogar.domain.model.ScheduleThermostatCalendar;
import com.lanvato.apps.hogar.presentation.adapter.ThermostateControlViewAdapter;
import com.lanvato.apps.hogar.presentation.listener.ThermostateControlViewListener;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Thermostat card of the sensor detail. It loads the thermostat state (GET thermostat) and its
 * weekly schedule (GET thermostat/schedule), then hands the rows of the card to the view: the
 * thermostat gauge, the auto/manual switch, the card of a timed manual temperature when one runs,
 * and the weekly grid. The grid cells are kept here so MQTT schedule updates refill them in place.
 */
public class ThermostateControlViewPresenterImpl implements ThermostateControlViewPresenter {

    private static final String OPERATOR = "K";
    private static final String MODE_MANUAL = "manual";
    /**
     * Row of the timed manual card, between the switch and the grid.
     */
    private static final int POSITION_MANUAL = 2;

    private final Context mContext;
    private final SensorViewModel mSensor;
    private final ThermostateControlViewListener mListener;
    private final List<Integer> mRows = new ArrayList<>();
    private final List<Object> mCells = new ArrayList<>();
    private List<ScheduleEntriesItem> mScheduleEntries = new ArrayList<>();
    private OperationThermostat mOperationThermostat;

    public ThermostateControlViewPresenterImpl(Context context, SensorViewModel sensor, ThermostateControlViewListener listener) {
        mContext = context;
        mSensor = sensor;
        mListener = listener;
    }

    @Override
    public void onCreate() {
        final MemCache memCache = MemCache.getInstance(mContext);
        ServiceGenerator.getService(mContext).getDataThermostat(OPERATOR, memCache.getDeviceUuid(), memCache.getUserToken(),
                memCache.mSelectedHub, mSensor.getId()).enqueue(new Callback<OperationThermostat>() {
            @Override
            public void onResponse(Call<OperationThermostat> call, Response<OperationThermostat> response) {
                mOperationThermostat = response.isSuccessful() && response.body() != null ? response.body() : new OperationThermostat();
                getSchedule();
            }

            @Override
            public void onFailure(Call<OperationThermostat> call, Throwable t) {
                mOperationThermostat = new OperationThermostat();
                getSchedule();
            }
        });
    }

    /**
     * A schedule that cannot be read shows an empty grid.
     */
    private void getSchedule() {
        final MemCache memCache = MemCache.getInstance(mContext);
        ServiceGenerator.getService(mContext).getThermostatSchedule(OPERATOR, memCache.getDeviceUuid(), memCache.getUserToken(),
                memCache.mSelectedHub, mSensor.getId()).enqueue(new Callback<ScheduleThermostatCalendar>() {
            @Override
            public void onResponse(Call<ScheduleThermostatCalendar> call, Response<ScheduleThermostatCalendar> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getScheduleEntries() != null) {
                    mScheduleEntries = response.body().getScheduleEntries();
                }
                showControl();
            }

            @Override
            public void onFailure(Call<ScheduleThermostatCalendar> call, Throwable t) {
                showControl();
            }
        });
    }

    private void showControl() {
        buildCells();
        mRows.clear();
        mRows.add(ThermostateControlViewAdapter.TYPE_THERMOSTAT);
        mRows.add(ThermostateControlViewAdapter.TYPE_SWITCH);
        if (MODE_MANUAL.equalsIgnoreCase(mOperationThermostat.getMode())) {
            mRows.add(ThermostateControlViewAdapter.TYPE_MANUAL);
        }
        mRows.add(ThermostateControlViewAdapter.TYPE_CALENDAR);
        mListener.onCreate(mRows, mSensor.getId(), mSensor.getTitle(), mOperationThermostat, mCells);
    }

    /**
     * Fills the grid of 8 columns: a first row with an empty corner and the seven days from Monday
     * (day 0), then one row per hour with the hour and one cell per day. A cell shows the
     * temperature set at its hour or half hour, or else the temperature still in force.
     */
    private void buildCells() {
        mCells.clear();
        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        mCells.add("");
        for (int day = 0; day < 7; day++) {
            // getShortWeekdays() starts on Sunday at index 1: Monday is index 2.
            mCells.add(weekdays[(day + 1) % 7 + 1]);
        }
        ScheduleEntriesItem[][] grid = new ScheduleEntriesItem[24][7];
        int current = 0;
        for (int day = 0; day < 7; day++) {
            for (int hour = 0; hour < 24; hour++) {
                ScheduleEntriesItem cell = new ScheduleEntriesItem(hour, current, day, 0);
                ScheduleEntriesItem first = findEntry(day, hour, true);
                if (first != null) {
                    cell.setMinuteBefore(first.getMinute());
                    cell.setTemperatureBefore(first.getTemperature());
                    current = first.getTemperature();
                }
                ScheduleEntriesItem second = findEntry(day, hour, false);
                if (second != null) {
                    cell.setMinuteAfter(second.getMinute());
                    cell.setTemperatureAfter(second.getTemperature());
                    current = second.getTemperature();
                }
                grid[hour][day] = cell;
            }
        }
        for (int hour = 0; hour < 24; hour++) {
            mCells.add(hour);
            for (int day = 0; day < 7; day++) {
                mCells.add(grid[hour][day]);
            }
        }
    }

    /**
     * The entry of that day and hour in the first half (minute below 30) or the second.
     */
    private ScheduleEntriesItem findEntry(int day, int hour, boolean firstHalf) {
        for (ScheduleEntriesItem entry : mScheduleEntries) {
            if (entry.getDay() == day && entry.getHour() == hour && (entry.getMinute() < 30) == firstHalf) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public List<ScheduleEntriesItem> getMqttScheduleEntriesItems() {
        return mScheduleEntries;
    }

    @Override
    public String getName() {
        return mSensor.getTitle();
    }

    /**
     * The program was changed from the thermostat row: the switch follows it.
     */
    @Override
    public void setChangeProgram(boolean b) {
        mOperationThermostat.setScheduleEnabled(b);
        mListener.updateSwitch();
    }

    /**
     * Shows the card of a timed manual temperature, or removes it.
     */
    @Override
    public void addCardManual(boolean enablePoKControlTemp) {
        boolean shown = mRows.size() > POSITION_MANUAL && mRows.get(POSITION_MANUAL) == ThermostateControlViewAdapter.TYPE_MANUAL;
        if (enablePoKControlTemp && !shown) {
            mRows.add(POSITION_MANUAL, ThermostateControlViewAdapter.TYPE_MANUAL);
            mListener.addGrid(POSITION_MANUAL);
        } else if (!enablePoKControlTemp && shown) {
            mRows.remove(POSITION_MANUAL);
            mListener.removeGrid(POSITION_MANUAL);
        } else if (shown) {
            mListener.updateAdaterPosition(POSITION_MANUAL);
        }
    }

    /**
     * The schedule changed: the grid is built again from the entries.
     */
    @Override
    public void onAddCalendar() {
        buildCells();
        mListener.notifidataset();
    }

    /**
     * The switch is checked for manual and unchecked for the schedule (auto).
     */
    @Override
    public void setTypeProgramFromSwitch(boolean type) {
        mOperationThermostat.setScheduleEnabled(!type);
        if (!type) {
            addCardManual(false);
        }
        mListener.updateAdaterPosition(0);
    }

    @Override
    public void updateTemperatureFromMqtt(List<ScheduleEntriesItem> mScheduleEntriesItems) {
        if (mScheduleEntriesItems != null) {
            mScheduleEntries = mScheduleEntriesItems;
            buildCells();
        }
    }

    @Override
    public void updateThermostatTopicMqtt(OperationThermostat temperatureObjectiveMqtt) {
        if (temperatureObjectiveMqtt == null || mOperationThermostat == null) {
            return;
        }
        // Copied into the object the rows already hold.
        mOperationThermostat.setScheduleEnabled(temperatureObjectiveMqtt.isScheduleEnabled());
        mOperationThermostat.setMode(temperatureObjectiveMqtt.getMode());
        mOperationThermostat.setModeTtlInMinutes(temperatureObjectiveMqtt.getModeTtlInTimeStamp());
        mOperationThermostat.setCommitted(temperatureObjectiveMqtt.isCommitted());
        mOperationThermostat.setSetPoint(temperatureObjectiveMqtt.getSetPoint());
        mOperationThermostat.setHeating(temperatureObjectiveMqtt.isHeating());
        mOperationThermostat.setNextWakeUp(temperatureObjectiveMqtt.getNextWakeUp());
        if (temperatureObjectiveMqtt.getMeasuredTemperature() != null) {
            mOperationThermostat.setMeasuredTemperature(temperatureObjectiveMqtt.getMeasuredTemperature());
        }
        mListener.updateAdaterPosition(0);
        mListener.updateSwitch();
        addCardManual(MODE_MANUAL.equalsIgnoreCase(mOperationThermostat.getMode()));
    }

    /**
     * The thermostat row changed its operation: the switch and the manual card follow it.
     */
    @Override
    public void setTypeProgramFromWidget() {
        mListener.updateSwitch();
        addCardManual(MODE_MANUAL.equalsIgnoreCase(mOperationThermostat.getMode()));
    }

    /**
     * The switch state for the current operation: checked (true) for manual.
     */
    @Override
    public boolean getMode() {
        return mOperationThermostat != null && !mOperationThermostat.isScheduleEnabled();
    }
}
