/*
 * Builds the thermostat card's rows from a list of integer row types and hands each holder the
 * presenter, the sensor id and name and the shared OperationThermostat. RecyclerView creates
 * holders per type and binds them again later. Binding therefore refreshes each one from state
 * that may have changed: the gauge redraws, the switch is matched to the presenter's mode and the
 * calendar redraws from the shared cells. The manual card reloads its expiry date and hour.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.presentation.presenter.ThermostateControlViewPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorThermostatCalendarViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorThermostatSwitchModeManual;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorThermostatSwitchViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorThermostatViewModel;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of the thermostat card in the sensor detail. The list holds one row type per position, kept
 * by reference so the presenter can insert and remove the manual card.
 */
public class ThermostateControlViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the values stored in mRows. In onCreateViewHolder any value not matched by a case,
     * TYPE_CALENDAR included, creates the calendar holder.
     */
    public static final int TYPE_THERMOSTAT = 0;
    public static final int TYPE_SWITCH = 1;
    public static final int TYPE_CALENDAR = 2;
    public static final int TYPE_MANUAL = 3;

    private final ThermostateControlViewPresenter mPresenter;
    private final String mSensorId;
    private final String mSensorName;
    private final List<Integer> mRows;
    private final OperationThermostat mOperationThermostat;
    /**
     * Grid cells are shared with the calendar holder by reference; binding only tells that holder
     * to redraw from them.
     */
    private final List<Object> mCells;

    public ThermostateControlViewAdapter(ThermostateControlViewPresenter presenter, String sensorId, String sensorName,
                                         List<Integer> rows, OperationThermostat operationThermostat, List<Object> cells) {
        mPresenter = presenter;
        mSensorId = sensorId;
        mSensorName = sensorName;
        mRows = rows;
        mOperationThermostat = operationThermostat;
        mCells = cells;
    }

    @Override
    public int getItemViewType(int position) {
        // For rows [TYPE_THERMOSTAT, TYPE_SWITCH, TYPE_CALENDAR], position 1 gets the switch
        // holder. If a TYPE_MANUAL entry is inserted at index 2, the calendar moves to position 3
        // once the adapter is notified.
        return mRows.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_THERMOSTAT:
                return new SensorThermostatViewModel(inflater.inflate(R.layout.sensor_thermostat_view, parent, false),
                        mSensorId, mSensorName, mPresenter, mOperationThermostat);
            case TYPE_SWITCH:
                SensorThermostatSwitchViewModel switchHolder = new SensorThermostatSwitchViewModel(
                        inflater.inflate(R.layout.sensor_thermostat_switch, parent, false), mSensorId, mSensorName, mPresenter);
                // The layout starts unchecked (auto) with its colours: toggles from here on are the
                // user's. onBindViewHolder marks the state it sets itself.
                switchHolder.init = false;
                return switchHolder;
            case TYPE_MANUAL:
                return new SensorThermostatSwitchModeManual(inflater.inflate(R.layout.sensor_thermostat_manual, parent, false));
            default:
                SensorThermostatCalendarViewModel calendar = new SensorThermostatCalendarViewModel(
                        inflater.inflate(R.layout.sensor_thermostat_calendar, parent, false),
                        mPresenter, mSensorId, mSensorName, mCells, mOperationThermostat);
                // Called once per holder at creation rather than on bind; later refreshes go
                // through notifyDataChanged in onBindViewHolder.
                calendar.onCreate();
                return calendar;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SensorThermostatViewModel) {
            // Draws the gauge again from the shared thermostat state.
            ((SensorThermostatViewModel) holder).mSensorThermostateViewModelPresenter.onCreate();
        } else if (holder instanceof SensorThermostatSwitchViewModel) {
            SensorThermostatSwitchViewModel switchHolder = (SensorThermostatSwitchViewModel) holder;
            // CompoundButton.setChecked fires its change listener only when the state actually
            // changes. So init is raised only when a change will follow; for example, a checked
            // switch with mode false gets init true, then setChecked(false).
            if (switchHolder.switchThermostate.isChecked() != mPresenter.getMode()) {
                // A state set from here is not a user toggle: handled as the first event, with no
                // request.
                switchHolder.init = true;
                switchHolder.switchThermostate.setChecked(mPresenter.getMode());
            }
        } else if (holder instanceof SensorThermostatCalendarViewModel) {
            // The grid cells may have been filled again (MQTT schedule).
            ((SensorThermostatCalendarViewModel) holder).notifyDataChanged();
        } else if (holder instanceof SensorThermostatSwitchModeManual) {
            SensorThermostatSwitchModeManual manual = (SensorThermostatSwitchModeManual) holder;
            // Date reads the TTL timestamp as epoch milliseconds. The date is formatted in the
            // default locale's short style, while the hour arrives already formatted.
            Date until = new Date(mOperationThermostat.getModeTtlInTimeStamp());
            manual.txtTempDate.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(until));
            manual.txtTempHour.setText(mOperationThermostat.getModeTtlInMinutesFormat());
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows mRows alone; mCells is data for the calendar holder only.
        return mRows.size();
    }
}
