package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lanvato.apps.hogar.domain.model.MeasureInfoVO;
import com.lanvato.apps.hogar.presentation.listener.SensorSaiViewListener;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.Utils;

/**
 * Fills the SAI (UPS) row from the sensor: battery percent and its icon, status and time of the
 * last update.
 */
public class SensorSaiViewModelPresenterImpl implements SensorSaiViewModelPresenter {

    private final SensorSaiViewListener mListener;
    private final SensorViewModel mSensor;
    private final Context mContext;

    public SensorSaiViewModelPresenterImpl(SensorSaiViewListener listener, SensorViewModel sensor, Context context) {
        mListener = listener;
        mSensor = sensor;
        mContext = context;
    }

    @Override
    public void onCreate() {
        int percent = getBatteryPercent();
        if (percent >= 0) {
            mListener.showPercent(percent + "%");
            mListener.showBatteryIcon(ContextCompat.getDrawable(mContext, Utils.getBatteryStatusIcon(percent, mContext)));
        } else {
            mListener.showPercent("");
        }
        mListener.showStatus(Utils.toLowerCase(mSensor.getStatus()));
        mListener.showLastTime(Utils.toLowerCase(mSensor.getTime()));
    }

    /**
     * The raw value of the first measure whose name holds "battery", in any case, rounded down; -1
     * when there is none or it is not a number.
     */
    private int getBatteryPercent() {
        if (mSensor.getSensorVO() != null && mSensor.getSensorVO().getMeasures() != null) {
            for (MeasureInfoVO measure : mSensor.getSensorVO().getMeasures()) {
                if (measure.getName() != null && measure.getValue() != null
                        && measure.getName().toLowerCase().contains("battery")
                        && Utils.isNumeric(measure.getValue())) {
                    return (int) Double.parseDouble(measure.getValue());
                }
            }
        }
        return -1;
    }
}
