/*
 * A LinearLayout that shows a thermostat's controls as a vertical RecyclerView list and keeps that
 * list in step with a presenter. init inflates the layout, binds the list and creates the
 * presenter from the sensor view model, then calls the presenter's onCreate. The listener callback
 * onCreate builds the adapter, which shares that presenter, and sets the layout manager. The other
 * callbacks turn presenter events and MQTT updates into adapter notifications. The adapter field
 * is set only in onCreate, so every notify method needs that callback to have run first.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.domain.model.ScheduleEntriesItem;
import com.lanvato.apps.hogar.presentation.adapter.ThermostateControlViewAdapter;
import com.lanvato.apps.hogar.presentation.listener.ThermostateControlViewListener;
import com.lanvato.apps.hogar.presentation.presenter.ThermostateControlViewPresenter;
import com.lanvato.apps.hogar.presentation.presenter.ThermostateControlViewPresenterImpl;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.util.List;

public class ThermostateControlView extends LinearLayout implements ThermostateControlViewListener {

    @Bind(R.id.recyclerThermostat)
    RecyclerView mRecyclerThermostat;

    private final static String TAG = "ThermostateControlView";

    private ThermostateControlViewPresenter thermostateControlViewPresenter;

    private ThermostateControlViewAdapter adapter;

    public ThermostateControlView(Context context) {
        super(context);
    }

    public ThermostateControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called once before any other method: it does the inflation and binding that the
     * constructors leave out.
     */
    public void init(Context context, SensorViewModel sensorViewModel) {
        View v = inflate(context, R.layout.thermostatcontrolview, this);
        ButterKnife.bind(this, v);
        // Stops the list from taking part in nested scrolling, so it does not scroll separately
        // from an enclosing scrolling parent.
        mRecyclerThermostat.setNestedScrollingEnabled(false);

        // Created only after binding, so mRecyclerThermostat already exists when the presenter's
        // onCreate runs.
        thermostateControlViewPresenter = new ThermostateControlViewPresenterImpl(context, sensorViewModel, this);
        this.thermostateControlViewPresenter.onCreate();
    }

    @Override
    public void onCreate(List<Integer> temperatureList,
                         String sensorID,
                         String sensorName,
                         OperationThermostat operationThermostat,
                         List<Object> objectArrayList) {

        // The adapter gets the same presenter instance, so item views and this view act on one
        // shared state.
        this.adapter = new ThermostateControlViewAdapter(this.thermostateControlViewPresenter,
                sensorID,
                sensorName,
                temperatureList,
                operationThermostat,
                objectArrayList);

        mRecyclerThermostat.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.thermostateControlViewPresenter.getContext(),
                LinearLayoutManager.VERTICAL,
                false);

        mRecyclerThermostat.setLayoutManager(linearLayoutManager);
    }

    /**
     * Refreshes two rows, positions 1 and 2 (start 1, count 2). RecyclerView throws
     * IllegalStateException when it is notified during layout or scrolling. That exception is
     * logged and swallowed, so the rows are simply not refreshed in that case.
     */
    @Override
    public void updateAdapterTypeProgram() {
        try {
            adapter.notifyItemRangeChanged(1, 2);
        } catch (IllegalStateException e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void addGrid(int position) {
        try {
            adapter.notifyItemInserted(position);
        } catch (IllegalStateException e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        // Runs even if the insert notification above failed, so it scrolls toward the requested
        // position either way.
        mRecyclerThermostat.smoothScrollToPosition(position);
    }

    @Override
    public void removeGrid(int position) {
        try {
            adapter.notifyItemRemoved(position);
        } catch (IllegalStateException e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Refreshes only the row at position 1.
     */
    @Override
    public void updateSwitch() {
        try {
            adapter.notifyItemChanged(1);
        } catch (IllegalStateException e) {
            Log.d("addGrid", Log.getStackTraceString(e));
        }
    }

    /**
     * Unlike the other notifiers, this call has no try/catch, so an IllegalStateException from
     * RecyclerView reaches the caller.
     */
    @Override
    public void updateAdaterPosition(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void updateThermostatScheduleTopicMqtt(List<ScheduleEntriesItem> temperatureListItem) {


        // The presenter applies the new schedule entries before the full refresh below, so the
        // rebinding happens after the data has changed.
        this.thermostateControlViewPresenter.updateTemperatureFromMqtt(temperatureListItem);

        // Actualización de datos, haciendo uso del notifyDataSetChanged()
        this.adapter.notifyDataSetChanged();

    }

    @Override
    public void updateThermostatTopicMqtt(OperationThermostat operationThermostat) {

        // Only forwards to the presenter. Any list refresh has to come back through one of the
        // notify callbacks.
        this.thermostateControlViewPresenter.updateThermostatTopicMqtt(operationThermostat);
    }


    @Override
    public void notifidataset() {
        adapter.notifyDataSetChanged();
    }
}
