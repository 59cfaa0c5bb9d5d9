/*
 * Holds one row of a thermostat schedule list and acts as the listener of a presenter it builds
 * from its constructor arguments. After construction the caller invokes onCreate. From then on the
 * presenter drives the row through callbacks: onAdapterLit installs an eight-column grid adapter,
 * showProgress and dimissProgress show and hide a blocking dialog, onFail shows an error, and
 * notifyDataChanged and the thermostat result callbacks refresh the grid. The adapter receives
 * this holder, and removeItem, addItem and reloadData forward straight to the presenter, so the
 * presenter owns the schedule data and this class only renders it.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.presentation.adapter.SensorThermostatCalendarAdapter;
import com.lanvato.apps.hogar.presentation.listener.SensorThermostatCalendarViewModelListener;
import com.lanvato.apps.hogar.presentation.presenter.SensorThermostatCalendarViewModelPresenter;
import com.lanvato.apps.hogar.presentation.presenter.SensorThermostatCalendarViewModelPresenterImpl;
import com.lanvato.apps.hogar.presentation.presenter.ThermostateControlViewPresenter;

import java.util.List;

public class SensorThermostatCalendarViewModel extends RecyclerView.ViewHolder implements SensorThermostatCalendarViewModelListener {
    /**
     * Built in the constructor with this holder as its listener; it also supplies the context and
     * name used for the dialog and toasts.
     */
    private final SensorThermostatCalendarViewModelPresenter sensorThermostatCalendarViewModelPresenter;
    @Bind(R.id.rv_calendar)
    protected RecyclerView rvCalendar;
    @Bind(R.id.loadintText)
    View loadintText;
    @Bind(R.id.txtError)
    TextView txtError;
    @Bind(R.id.pbloading)
    ProgressBar pbloading;
    /**
     * Created on the first showProgress and reused after that; dimissProgress and onFail call
     * dismiss on it, so they expect showProgress to have run first.
     */
    private ProgressDialog progress;
    /**
     * Null until onAdapterLit runs; notifyDataChanged and setThermostateOK call it, so they rely
     * on that callback having come first.
     */
    private SensorThermostatCalendarAdapter calendarAdapter;

    public SensorThermostatCalendarViewModel(View itemView, ThermostateControlViewPresenter thermostateControlViewPresenter, String mSensorID, String mSensorName, List<Object> objectArrayList, OperationThermostat mOperationThermostat) {
        super(itemView);
        // Fields are bound before the presenter is built because every listener method below reads
        // them.
        ButterKnife.bind(this, itemView);
        sensorThermostatCalendarViewModelPresenter = new SensorThermostatCalendarViewModelPresenterImpl(thermostateControlViewPresenter, mSensorID, mSensorName, objectArrayList, this, mOperationThermostat);
    }

    public void onCreate() {
        sensorThermostatCalendarViewModelPresenter.onCreate();
    }

    @Override
    public void onAdapterLit(Context mContext, List<Object> objectArrayList, OperationThermostat mOperationThermostat) {
        // Pixel size of the spacing dimension, handed to SpacesItemDecoration for the padding
        // around each cell.
        int spacingInPixels = mContext.getResources().getDimensionPixelSize(R.dimen.spacing);
        loadintText.setVisibility(View.GONE);
        calendarAdapter = new SensorThermostatCalendarAdapter(mContext, objectArrayList, SensorThermostatCalendarViewModel.this);
        // Decorations accumulate on a RecyclerView, so each further call adds another spacing
        // decoration on top of the earlier ones.
        rvCalendar.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // Eight cells per row; SpacesItemDecoration reads this span count to find the first row.
        rvCalendar.setLayoutManager(new GridLayoutManager(mContext, 8));
        rvCalendar.setAdapter(calendarAdapter);
        // The cast expects the default animator, which is a SimpleItemAnimator; with change
        // animations off, updated cells are redrawn in place rather than cross-faded.
        SimpleItemAnimator animator = (SimpleItemAnimator) rvCalendar.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
    }

    @Override
    public void showProgress() {
        // Built once with the presenter's context and name, and not cancelable, so it stays up
        // until dimissProgress or onFail closes it.
        if (progress == null) {
            progress = new ProgressDialog(sensorThermostatCalendarViewModelPresenter.getContext());
            progress.setCancelable(false);
            progress.setTitle(sensorThermostatCalendarViewModelPresenter.getName());
            progress.setMessage("Realizando petición");
        }
        progress.show();
    }

    @Override
    public void dimissProgress() {
        progress.dismiss();
    }

    @Override
    public void removeItem(boolean itemSelected, int position) {
        sensorThermostatCalendarViewModelPresenter.removeElement(itemSelected, position);
    }

    @Override
    public void addItem(boolean itemSelected, String temperature, int adapterPosition) {
        sensorThermostatCalendarViewModelPresenter.addElement(itemSelected, temperature, adapterPosition);
    }

    @Override
    public void onFail(String messageError) {
        pbloading.setVisibility(View.GONE);
        txtError.setText(messageError);
        progress.dismiss();
    }

    @Override
    public void reloadData() {
        sensorThermostatCalendarViewModelPresenter.updateCalendar();
    }

    @Override
    public void notifyDataChanged() {
        calendarAdapter.notifyDataSetChanged();
    }

    @Override
    public void setThermostateFail(String message) {
        showToast(message);
    }

    @Override
    public void setThermostateOK(int position) {
        calendarAdapter.notifyDataSetChanged();
    }

    private void showToast(String message) {
        Toast.makeText(sensorThermostatCalendarViewModelPresenter.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Pads each cell by space on the left, right and bottom. With space 4 and span 8, neighbouring
     * cells end up 8 apart horizontally (right plus left) but only 4 apart vertically, because top
     * padding goes only to positions 0 to 7. Position 8 and later get top 0.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        private SpacesItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Casts the layout manager to GridLayoutManager, as set in onAdapterLit; any other manager
         * would fail here.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Only the items of the first row get top spacing
            if (parent.getChildLayoutPosition(view) < ((GridLayoutManager) parent.getLayoutManager()).getSpanCount()) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
        }
    }
}
