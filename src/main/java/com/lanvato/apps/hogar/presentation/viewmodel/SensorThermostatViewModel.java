/*
 * Drives a single thermostat card in a RecyclerView. The holder binds its widgets, forwards seek
 * bar moves to a SensorThermostateViewModelPresenter, and redraws itself when the presenter calls
 * back through SensorThermostateViewModelListener. Each constructor builds the presenter around
 * this holder and asks it to load the sensor's operation by id. The card is then drawn by onFirst,
 * and the arc is refreshed by oncalculateSeekBar. The seek bar works on an offset scale, where
 * position p stands for target temperature p + 5.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.presentation.presenter.SensorThermostateViewModelPresenter;
import com.lanvato.apps.hogar.presentation.presenter.SensorThermostateViewModelPresenterImpl;
import com.lanvato.apps.hogar.presentation.presenter.ThermostateControlViewPresenter;
import com.lanvato.apps.hogar.presentation.view.ThermostatCustomViewModel;

public class SensorThermostatViewModel extends RecyclerView.ViewHolder
        implements SeekBar.OnSeekBarChangeListener, SensorThermostateViewModelListener {

    @Bind(R.id.ivPowerOffThermostat)
    ImageView ivPowerOffThermostat;
    @Bind(R.id.txtTemperatureThermostat)
    TextView txtTemperature;
    @Bind(R.id.txtprogram)
    TextView txtprogram;
    @Bind(R.id.txtTermperatureCurrent)
    TextView txtTermperatureCurrent;
    @Bind(R.id.txtMinTemperature)
    TextView txtMinTemperature;
    @Bind(R.id.txtMaxTemperature)
    TextView txtMaxTemperature;
    @Bind(R.id.textViewLoading)
    TextView txtError;
    @Bind(R.id.seekBarTemprature)
    SeekBar sbTemperature;
    @Bind(R.id.circular_secondBackground_progress_bar)
    ProgressBar circularSecondBackgroundProgressBar;
    @Bind(R.id.circular_progress_bar)

    ProgressBar mprogressBar;
    @Bind(R.id.progressBar)
    ProgressBar pbloading;
    @Bind(R.id.loadintText)
    View loadintText;
    /**
     * Source of every value, string and Context used by the callbacks below.
     */
    public final SensorThermostateViewModelPresenter mSensorThermostateViewModelPresenter;

    /**
     * Created on the first onShowProgress call and reused after that; it stays null until then.
     */
    private ProgressDialog progress;

    /**
     * Binding has to run first, because the widget fields are null until ButterKnife fills them.
     * This variant hides the mode label and imageView5, and it builds the presenter from the
     * control presenter and the given operation.
     */
    public SensorThermostatViewModel(final View itemView, String mSensorID, String sensorName, ThermostateControlViewPresenter controlViewPresenter, OperationThermostat operationThermostat) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        txtprogram.setVisibility(View.GONE);
        ButterKnife.findById(itemView, R.id.imageView5).setVisibility(View.GONE);
        sbTemperature.setOnSeekBarChangeListener(this);
        mSensorThermostateViewModelPresenter = new SensorThermostateViewModelPresenterImpl(controlViewPresenter, sensorName, operationThermostat, this);
        // The field is assigned before loading starts, so callbacks that read the presenter can
        // find it.
        mSensorThermostateViewModelPresenter.getOperationThermostat(mSensorID);
    }

    /**
     * itemView was set by super from viewAdded, so binding uses the same view; this variant keeps
     * the mode label visible and gives the presenter a Context.
     */
    public SensorThermostatViewModel(View viewAdded, String idSensor, String sensorName, Context mContext) {
        super(viewAdded);
        ButterKnife.bind(this, itemView);
        sbTemperature.setOnSeekBarChangeListener(this);
        mSensorThermostateViewModelPresenter = new SensorThermostateViewModelPresenterImpl(mContext, sensorName, this);
        mSensorThermostateViewModelPresenter.getOperationThermostat(idSensor);
    }

    /**
     * Fills the card from the presenter's loaded values: target, mode label, heating icon and
     * current reading.
     */
    @Override
    public void onFirst() {
        txtTemperature.setText(String.valueOf(mSensorThermostateViewModelPresenter.getmObjetiveTemperature()));
        txtprogram.setText(mSensorThermostateViewModelPresenter.isScheduleEnabled() ? mSensorThermostateViewModelPresenter.getContext().getString(R.string.programado) : mSensorThermostateViewModelPresenter.getContext().getString(R.string.manual));
        if (mSensorThermostateViewModelPresenter.isHeating()) {
            ivPowerOffThermostat.setImageDrawable(ContextCompat.getDrawable(mSensorThermostateViewModelPresenter.getContext(), R.drawable.ic_black_fire));
            ivPowerOffThermostat.setColorFilter(ContextCompat.getColor(mSensorThermostateViewModelPresenter.getContext(), R.color.orange));
        } else {
            ivPowerOffThermostat.setImageDrawable(ContextCompat.getDrawable(mSensorThermostateViewModelPresenter.getContext(), R.drawable.ic_black_fire_off));
        }
        ivPowerOffThermostat.setColorFilter(mSensorThermostateViewModelPresenter.isHeating() ? ContextCompat.getColor(mSensorThermostateViewModelPresenter.getContext(), R.color.orange)
                : ContextCompat.getColor(mSensorThermostateViewModelPresenter.getContext(), R.color.black_overlay));

        txtTermperatureCurrent.setText("Actual: " + String.valueOf(mSensorThermostateViewModelPresenter.getMeasuredTemperature()));
        // The arc's maximum is 33, and the background arc shares it so that both use one scale.
        mprogressBar.setMax(33);

        circularSecondBackgroundProgressBar.setMax(mprogressBar.getMax());

        sbTemperature.setMax(25);
        // The seek bar runs from 0 to 25, standing for a target of 5 to 30; a target of 21 gives
        // position 16.
        sbTemperature.setProgress(mSensorThermostateViewModelPresenter.getmObjetiveTemperature() - 5);

    }


    /**
     * Draws the gap between the current and target temperature on the arc. When the room is warmer
     * than the target, the arc uses the presenter's cold rotation and turns blue; otherwise it
     * uses the heating rotation and turns orange.
     */
    @Override
    public void oncalculateSeekBar() {
        // Uses the same offset as the seek bar, so a target of 22 fills 17 of the 33 steps.
        circularSecondBackgroundProgressBar.setProgress(mSensorThermostateViewModelPresenter.getmObjetiveTemperature() - 5);

        if (mSensorThermostateViewModelPresenter.getCurrentTemperature() > mSensorThermostateViewModelPresenter.getmObjetiveTemperature()) {
            mprogressBar.setRotation(mSensorThermostateViewModelPresenter.getRotationCold());

            mprogressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(mSensorThermostateViewModelPresenter.getContext(), R.color.bg_blue_item_menu), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            mprogressBar.setRotation(mSensorThermostateViewModelPresenter.getRotationStimed());

            mprogressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(mSensorThermostateViewModelPresenter.getContext(), R.color.orange), android.graphics.PorterDuff.Mode.SRC_IN);

        }


        // Only the size of the gap is shown here, while the direction comes from the colour. A
        // current 18 with a target 22 gives 4, and a current 24 with a target 22 gives 2.
        int fin = Math.abs(mSensorThermostateViewModelPresenter.getCurrentTemperature() - mSensorThermostateViewModelPresenter.getmObjetiveTemperature());
        mprogressBar.setProgress(fin);


    }

    @Override
    public void setTextTemperature(String message) {
        txtTemperature.setText(message);
    }


    @Override
    public void showDialogChangeProgram() {

        new ThermostatCustomViewModel(mSensorThermostateViewModelPresenter).init();
    }

    /**
     * The dialog cannot be cancelled by the user, so it stays up until onDimissProgress runs.
     */
    @Override
    public void onShowProgress() {
        if (progress == null) {
            progress = new ProgressDialog(mSensorThermostateViewModelPresenter.getContext());
            progress.setCancelable(false);
            progress.setTitle(mSensorThermostateViewModelPresenter.getName());
            progress.setMessage("Realizando petición");
        }


        progress.show();
    }

    /**
     * This may be called before any dialog exists; the caught NullPointerException covers that
     * case, and the loading view is hidden either way.
     */
    @Override
    public void onDimissProgress() {
        try {
            progress.dismiss();
        }catch (NullPointerException e){
        }
        loadintText.setVisibility(View.GONE);
    }

    /**
     * Android also calls onProgressChanged for changes made in code, so this passes the position
     * back to setEstimatedTemperature.
     */
    @Override
    public void setSeekbar(int position) {
        sbTemperature.setProgress(position);
    }

    @Override
    public void onChangeTypeState() {
        txtprogram.setText(mSensorThermostateViewModelPresenter.isScheduleEnabled() ? mSensorThermostateViewModelPresenter.getContext().getString(R.string.programado) : mSensorThermostateViewModelPresenter.getContext().getString(R.string.manual));

    }

    @Override
    public void onFailureLoadingInit(String text) {
        pbloading.setVisibility(View.GONE);
        txtError.setText(text);
    }

    /**
     * The raw position from 0 to 25 is passed on, not the temperature, and the fromUser flag is
     * ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean b) {
        mSensorThermostateViewModelPresenter.setEstimatedTemperature(progresValue);
    }

    /**
     * The presenter gets the position at the start and at the end of a drag, so it can compare the
     * two.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        mSensorThermostateViewModelPresenter.onStartTrackingTouch(seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        mSensorThermostateViewModelPresenter.onStopTrackingTouch(seekBar.getProgress());
    }

}
