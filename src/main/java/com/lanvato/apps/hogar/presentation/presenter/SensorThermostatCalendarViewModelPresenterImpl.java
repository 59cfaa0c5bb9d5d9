/*
 * Turns taps on the weekly thermostat grid into full schedule uploads. Each add or remove starts
 * from the schedule entries the control presenter holds, drops the entry in the chosen half hour,
 * adds the new entry for an add, and sends the whole list with the schedule's current enabled
 * state. Only a successful answer hands the new list back to the control presenter and tells the
 * listener which cell changed. An HTTP error or a network failure leaves the held schedule as it
 * was and shows the connection error. The context comes from the control presenter, so that
 * presenter must not be null.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.data.datasources.net.ServiceGenerator;
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.domain.model.ScheduleEntriesItem;
import com.lanvato.apps.hogar.domain.model.ScheduleThermostatCalendar;
import com.lanvato.apps.hogar.presentation.listener.SensorThermostatCalendarViewModelListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Weekly grid of the thermostat. A temperature set or removed in a half hour of a cell sends the
 * whole schedule with that change (PUT thermostat/schedule/update); the grid changes once the
 * server takes it.
 */
public class SensorThermostatCalendarViewModelPresenterImpl implements SensorThermostatCalendarViewModelPresenter {

    private static final String OPERATOR = "K";

    private final ThermostateControlViewPresenter mControlPresenter;
    private final String mSensorId;
    private final String mSensorName;
    /**
     * Grid cells as handed in: only the day cells are cast to ScheduleEntriesItem below, so a
     * position given to addElement or removeElement must point at one of them.
     */
    private final List<Object> mCells;
    private final SensorThermostatCalendarViewModelListener mListener;
    private final OperationThermostat mOperationThermostat;

    public SensorThermostatCalendarViewModelPresenterImpl(ThermostateControlViewPresenter controlPresenter, String sensorId,
                                                          String sensorName, List<Object> cells,
                                                          SensorThermostatCalendarViewModelListener listener,
                                                          OperationThermostat operationThermostat) {
        mControlPresenter = controlPresenter;
        mSensorId = sensorId;
        mSensorName = sensorName;
        mCells = cells;
        mListener = listener;
        mOperationThermostat = operationThermostat;
    }

    @Override
    public void onCreate() {
        mListener.onAdapterLit(getContext(), mCells, mOperationThermostat);
    }

    /**
     * Sets temperature (a picker label, e.g. "21") at the first (:00) or second (:30) half of the
     * cell at position.
     */
    @Override
    public void addElement(boolean state, String time, int temperature) {
        // The temperature argument is the index into the cells and is also passed on as the
        // position. time is parsed into the entry's temperature, so a non-numeric label throws
        // NumberFormatException.
        ScheduleEntriesItem cell = (ScheduleEntriesItem) mCells.get(temperature);
        // state true is the :00 half and false the :30 half. Dropping the old entry first keeps at
        // most one entry per half hour, so setting 22 where 20 was replaces it.
        int minute = state ? 0 : 30;
        List<ScheduleEntriesItem> entries = copyWithout(cell.getDay(), cell.getHour(), minute);
        entries.add(new ScheduleEntriesItem(cell.getHour(), Integer.parseInt(time), cell.getDay(), minute));
        sendSchedule(entries, temperature);
    }

    @Override
    public void removeElement(boolean state, int position) {
        ScheduleEntriesItem cell = (ScheduleEntriesItem) mCells.get(position);
        // Removing a half that has no entry still sends the unchanged schedule.
        sendSchedule(copyWithout(cell.getDay(), cell.getHour(), state ? 0 : 30), position);
    }

    /**
     * The schedule entries except the one at that day, hour and half hour.
     */
    private List<ScheduleEntriesItem> copyWithout(int day, int hour, int minute) {
        List<ScheduleEntriesItem> entries = new ArrayList<>();
        // The held list is only read and copied here, so it stays unchanged until the server
        // accepts the change.
        for (ScheduleEntriesItem entry : mControlPresenter.getMqttScheduleEntriesItems()) {
            // Halves match by minute below 30 rather than by equality. An entry at minute 15
            // counts as the :00 half and is dropped by a request with minute 0, and one at 45 is
            // dropped by a request with minute 30.
            boolean sameHalf = entry.getDay() == day && entry.getHour() == hour && (entry.getMinute() < 30) == (minute < 30);
            if (!sameHalf) {
                entries.add(entry);
            }
        }
        return entries;
    }

    private void sendSchedule(final List<ScheduleEntriesItem> entries, final int position) {
        MemCache memCache = MemCache.getInstance(getContext());
        ScheduleThermostatCalendar schedule = new ScheduleThermostatCalendar(entries);
        // The list constructor leaves "enabled" false: the schedule keeps its state.
        schedule.setEnabled(mOperationThermostat.isScheduleEnabled());
        // The progress shown here is dismissed in both callbacks, whether the answer is a success,
        // an HTTP error or a network failure.
        mListener.showProgress();
        ServiceGenerator.getService(getContext()).setThermostatScheduleAddItem(OPERATOR, memCache.getDeviceUuid(),
                memCache.getUserToken(), memCache.mSelectedHub, mSensorId, schedule).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mListener.dimissProgress();
                if (response.isSuccessful()) {
                    // The sent entries become the control presenter's schedule only after the
                    // server has accepted them.
                    mControlPresenter.updateTemperatureFromMqtt(entries);
                    mListener.setThermostateOK(position);
                } else {
                    mListener.setThermostateFail(getContext().getString(R.string.conexion_error));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mListener.dimissProgress();
                mListener.setThermostateFail(getContext().getString(R.string.conexion_error));
            }
        });
    }

    /**
     * The grid is filled again from the schedule the thermostat card holds.
     */
    @Override
    public void updateCalendar() {
        // Passing the held list back to the control presenter refills the cells from it before the
        // listener redraws.
        mControlPresenter.updateTemperatureFromMqtt(mControlPresenter.getMqttScheduleEntriesItems());
        mListener.notifyDataChanged();
    }

    @Override
    public String getName() {
        return mSensorName;
    }

    @Override
    public Context getContext() {
        return mControlPresenter.getContext();
    }
}
