/*
 * Shows one fridge sensor as a list row: battery percent, current temperature, and a switch with a
 * label for the temperature range, coloured by whether the reading is inside that range. The row
 * creates its own presenter and passes itself as the listener; the presenter calls back through
 * the listener methods to fill the views, show errors and toggle a loading overlay. User taps on
 * the switch go to the presenter to open range setup or turn the range off. Changes made by the
 * code detach the listener first, so they never reach the presenter.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRange;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.SensorFridgeViewModelListener;
import com.lanvato.apps.hogar.presentation.presenter.SensorFridgeViewModelPresenterImpl;

public class SensorFridgeViewModel extends RecyclerView.ViewHolder implements SensorFridgeViewModelListener, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.txtPercentFridge)
    public TextView txtPercentFridge;
    @Bind(R.id.txtTemperatureFridge)
    public TextView txtTemperature;
    @Bind(R.id.progressBarFridge)
    public ProgressBar progressBarFridge;
    @Bind(R.id.imageState)
    public ImageView imageState;
    @Bind(R.id.switchFridge)
    protected Switch switchFridge;
    @Bind(R.id.textViewSwitchLabel)
    protected TextView txtSwitchLabel;
    @Bind(R.id.loadingView)
    protected ConstraintLayout loadingView;
    @Bind(R.id.itemFridgeContainer)
    protected ConstraintLayout itemFridgeContainer;

    /**
     * Created in the constructor and used for every context lookup, so each method here needs it
     * set.
     */
    private SensorFridgeViewModelPresenter sensorFridgeViewModelPresenter;


    /**
     * Views are bound before the presenter is created and onCreate runs, so any callback from
     * onCreate finds the views in place; the switch listener goes on last.
     */
    public SensorFridgeViewModel(View itemView, SensorViewModel sensorData, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        sensorFridgeViewModelPresenter = new SensorFridgeViewModelPresenterImpl(sensorData, context, this);
        sensorFridgeViewModelPresenter.onCreate();
        switchFridge.setOnCheckedChangeListener(this);
    }


    @Override
    public void setPercentBattery(String batteryPercent) {
        // A value of "80" shows as "80%".
        txtPercentFridge.setText(batteryPercent.concat("%"));
    }

    @Override
    public void onRange(MobileApiRange range, String currentTemperature, boolean inRange) {
        setRangeSwitch(range.isEnabled());
        if (range.isEnabled()) {
            txtSwitchLabel.setText(String.valueOf(range.getMin() + " - " + range.getMax() + "ºC"));

            if (inRange) {
                progressBarFridge.getProgressDrawable().setColorFilter(ContextCompat.getColor(sensorFridgeViewModelPresenter.getContext(), R.color.green3), PorterDuff.Mode.SRC_IN);
                imageState.setImageDrawable(ContextCompat.getDrawable(sensorFridgeViewModelPresenter.getContext(), R.drawable.ic_done_black_24dp));
                imageState.setColorFilter(ContextCompat.getColor(sensorFridgeViewModelPresenter.getContext(), R.color.green3));
            } else {
                progressBarFridge.getProgressDrawable().setColorFilter(ContextCompat.getColor(sensorFridgeViewModelPresenter.getContext(), R.color.red1), PorterDuff.Mode.SRC_IN);
                imageState.setImageDrawable(ContextCompat.getDrawable(sensorFridgeViewModelPresenter.getContext(), R.drawable.ic_error_black_24dp));
                imageState.setColorFilter(ContextCompat.getColor(sensorFridgeViewModelPresenter.getContext(), R.color.red1));


            }

        } else {
            progressBarFridge.getProgressDrawable().setColorFilter(ContextCompat.getColor(sensorFridgeViewModelPresenter.getContext(), R.color.grey11), PorterDuff.Mode.SRC_IN);
            imageState.setImageDrawable(ContextCompat.getDrawable(sensorFridgeViewModelPresenter.getContext(), R.drawable.ic_error_black_24dp));
            imageState.setColorFilter(ContextCompat.getColor(sensorFridgeViewModelPresenter.getContext(), R.color.grey11));

            txtSwitchLabel.setText(sensorFridgeViewModelPresenter.getContext().getString(R.string.establecer_temperatura));
        }
        // The temperature text is set in every state; "4.5" shows as "4.5º".
        txtTemperature.setText(currentTemperature.concat("º"));
    }


    /**
     * Sets the switch to match the range without firing onCheckedChanged, which would otherwise
     * open the dialog or disable the range again.
     */
    private void setRangeSwitch(boolean isEnabled) {
        switchFridge.setOnCheckedChangeListener(null);
        switchFridge.setChecked(isEnabled);
        switchFridge.setOnCheckedChangeListener(this);
    }


    @Override
    public void onDialogCancel() {
        switchFridge.setOnCheckedChangeListener(null);
        switchFridge.setChecked(!switchFridge.isChecked());
        switchFridge.setOnCheckedChangeListener(this);
    }


    @Override
    public void showLoading() {
        for (int i = 0; i < itemFridgeContainer.getChildCount(); i++) {
            View v = itemFridgeContainer.getChildAt(i);
            if (v == loadingView) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideLoading() {
        for (int i = 0; i < itemFridgeContainer.getChildCount(); i++) {
            View v = itemFridgeContainer.getChildAt(i);
            if (v == loadingView) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            sensorFridgeViewModelPresenter.setDialog();
        } else {
            sensorFridgeViewModelPresenter.disableRange();
        }
    }

    @Override
    public void onError(String message) {
        // Short toast shown with the presenter's context.
        Toast.makeText(sensorFridgeViewModelPresenter.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
