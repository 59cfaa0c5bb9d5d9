/*
 * Shows one SAI sensor as a list row with a battery icon, a status, the time since the last
 * reading and the battery percent. The row builds its presenter with itself as the listener and
 * starts it in the constructor. The presenter then pushes ready-made values through the four show
 * methods, which set them on the views unchanged.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.SensorSaiViewListener;
import com.lanvato.apps.hogar.presentation.presenter.SensorSaiViewModelPresenter;
import com.lanvato.apps.hogar.presentation.presenter.SensorSaiViewModelPresenterImpl;

public class SensorSaiViewModel extends RecyclerView.ViewHolder implements SensorSaiViewListener {

    @Bind(R.id.imageViewBattery)
    protected ImageView ivBattery;
    @Bind(R.id.textViewStatus)
    protected TextView tvStatus;
    @Bind(R.id.textViewLastTime)
    protected TextView tvLastTime;
    @Bind(R.id.textViewPercent)
    protected TextView tvPercent;

    private final SensorSaiViewModelPresenter sensorSaiViewModelPresenter;

    /**
     * Views are bound before the presenter is created, so show calls made during onCreate find the
     * fields set; unlike the fridge row, this presenter takes the listener as its first argument.
     */
    public SensorSaiViewModel(View itemView, SensorViewModel sensorData, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        sensorSaiViewModelPresenter = new SensorSaiViewModelPresenterImpl(this, sensorData, context);
        sensorSaiViewModelPresenter.onCreate();
    }


    @Override
    public void showBatteryIcon(Drawable drawable) {
        ivBattery.setImageDrawable(drawable);
    }

    @Override
    public void showStatus(String status) {
        tvStatus.setText(status);
    }

    @Override
    public void showLastTime(String timeAgo) {
        tvLastTime.setText(timeAgo);
    }

    @Override
    public void showPercent(String batteryPercent) {
        tvPercent.setText(batteryPercent);
    }
}
