/*
 * onCreate shows the battery level from the sensor's measures, then requests the temperature
 * range. Every get, update and delete response ends in showRange. showRange hides the loading
 * indicator and reports three things: the effective range, the formatted temperature and whether
 * the temperature lies inside the range. mRange holds the range the server confirmed and is null
 * when none is set. setDialog seeds the dialog from mRange. onSaveRange keeps its request in
 * mPendingRange until onUpdateRangeSuccess promotes it. Failures report the message and then
 * redraw the last confirmed range.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.MeasureInfoVO;
import com.lanvato.apps.hogar.presentation.listener.SensorFridgeViewModelListener;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorFridgeDialogSetTemperature;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorFridgeViewModelPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.Utils;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRange;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosRangesCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.HashMap;
import java.util.Map;

/**
 * Fridge row: shows the temperature and battery of the sensor and keeps its alarm range, read,
 * updated and deleted through the SDK ranges calls for the "Temperature" measure.
 */
public class SensorFridgeViewModelPresenterImpl implements SensorFridgeViewModelPresenter, TresOllosRangesCallback {

    /**
     * Serves as the SDK measure key. Lowercased to "temperature", it is also the substring
     * searched for in measure names.
     */
    private static final String MEASURE_TEMPERATURE = "Temperature";
    /**
     * Bounds offered by the range dialog, and the range it opens with when none is set.
     */
    private static final int MIN_TEMPERATURE = -30;
    private static final int MAX_TEMPERATURE = 30;
    private static final int DEFAULT_MIN = 2;
    private static final int DEFAULT_MAX = 8;

    private final SensorViewModel mSensor;
    private final Context mContext;
    private final SensorFridgeViewModelListener mListener;
    /**
     * Null means no range is set; showRange then falls back to a disabled 2 to 8 range.
     */
    private MobileApiRange mRange;
    /**
     * The range sent by onSaveRange, kept as mRange once the server takes it.
     */
    private MobileApiRange mPendingRange;

    public SensorFridgeViewModelPresenterImpl(SensorViewModel sensor, Context context, SensorFridgeViewModelListener listener) {
        mSensor = sensor;
        mContext = context;
        mListener = listener;
    }

    @Override
    public void onCreate() {
        // The battery measure is matched by substring, and a value such as "87.6" is cut to "87".
        // A missing or non-numeric value shows "-".
        String battery = getMeasureValue("battery");
        if (battery != null && Utils.isNumeric(battery)) {
            mListener.setPercentBattery(String.valueOf((int) Double.parseDouble(battery)));
        } else {
            mListener.setPercentBattery("-");
        }
        mListener.showLoading();
        // The loading indicator started here is hidden by showRange whatever the outcome of this
        // request.
        TresOllosManager.sharedInstance().getRange(mContext, mSensor.getId(), MEASURE_TEMPERATURE, this);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * The raw temperature of the sensor, or 0 when it has none.
     */
    @Override
    public double getTemperature() {
        String temperature = getMeasureValue(MEASURE_TEMPERATURE.toLowerCase());
        // A missing value reads as 0, which showRange then compares against the range like a real
        // reading.
        return temperature != null && Utils.isNumeric(temperature) ? Double.parseDouble(temperature) : 0;
    }

    @Override
    public void setDialog() {
        int min = DEFAULT_MIN;
        int max = DEFAULT_MAX;
        // A disabled range opens the dialog with the defaults, even if it carries bounds.
        if (mRange != null && mRange.isEnabled()) {
            // Bounds are truncated toward zero: a range of 3.7 to 7.9 opens as 3 to 7.
            min = (int) mRange.getMin();
            max = (int) mRange.getMax();
        }
        new SensorFridgeDialogSetTemperature(this, min, max, MIN_TEMPERATURE, MAX_TEMPERATURE);
    }

    @Override
    public void disableRange() {
        mListener.showLoading();
        // On success mRange becomes null, so the row then shows the default disabled range.
        TresOllosManager.sharedInstance().deleteRange(mContext, mSensor.getId(), MEASURE_TEMPERATURE, this);
    }

    /**
     * The dialog hands over picker indexes: index 0 is MIN_TEMPERATURE.
     */
    @Override
    public void onSaveRange(int minTemperature, int maxTemperature) {
        // For example, indexes 32 and 38 become -30 + 32 = 2 and -30 + 38 = 8. Nothing here checks
        // that min is below max.
        mPendingRange = new MobileApiRange(true, MIN_TEMPERATURE + minTemperature, MIN_TEMPERATURE + maxTemperature);
        Map<String, MobileApiRange> ranges = new HashMap<>();
        ranges.put(MEASURE_TEMPERATURE, mPendingRange);
        mListener.showLoading();
        TresOllosManager.sharedInstance().updateRange(mContext, mSensor.getId(), MEASURE_TEMPERATURE, ranges, this);
    }

    @Override
    public void onWrongRange() {
        mListener.onError(mContext.getString(R.string.error_rango_temperatura));
    }

    @Override
    public void onCancelConfig() {
        mListener.onDialogCancel();
    }

    private void showRange() {
        mListener.hideLoading();
        // With no range set, the 2 to 8 defaults still decide the in-range flag, so a reading of 5
        // counts as inside. A disabled mRange's bounds are used the same way.
        MobileApiRange range = mRange != null ? mRange : new MobileApiRange(false, DEFAULT_MIN, DEFAULT_MAX);
        double temperature = getTemperature();
        // Both bounds are inclusive: with 2 to 8, readings of 2 and 8 are in range, but 8.1 is
        // not.
        boolean inRange = temperature >= range.getMin() && temperature <= range.getMax();
        String text = String.valueOf(temperature);
        // Drops a trailing ".0": 5.0 shows as "5", while 5.5 stays "5.5".
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        mListener.onRange(range, text, inRange);
    }

    private void showRangeError(TresOllosError error) {
        mListener.onError(error.getErrorMessage());
        // The row is redrawn with the unchanged mRange, so a failed save or delete leaves the last
        // confirmed range on screen.
        showRange();
    }

    /**
     * The raw value of the first measure whose name holds the given text, in any case.
     */
    private String getMeasureValue(String nameContains) {
        if (mSensor.getSensorVO() != null && mSensor.getSensorVO().getMeasures() != null) {
            for (MeasureInfoVO measure : mSensor.getSensorVO().getMeasures()) {
                // nameContains must be lowercase, because only the measure name is lowercased. A
                // measure with a null name is skipped.
                if (measure.getName() != null && measure.getName().toLowerCase().contains(nameContains)) {
                    return measure.getValue();
                }
            }
        }
        return null;
    }

    @Override
    public void onGetRangeSuccess(MobileApiRange range) {
        // The SDK gives null when the answer holds no range for the measure: no range is set.
        mRange = range;
        showRange();
    }

    @Override
    public void onGetRangeFailure(TresOllosError error) {
        showRangeError(error);
    }

    @Override
    public void onGetRangeError(TresOllosError error) {
        showRangeError(error);
    }

    @Override
    public void onUpdateRangeSuccess() {
        // Only now does the requested range become current; a failed update leaves mRange
        // unchanged.
        mRange = mPendingRange;
        showRange();
    }

    @Override
    public void onUpdateRangeFailure(TresOllosError error) {
        showRangeError(error);
    }

    @Override
    public void onUpdateRangeError(TresOllosError error) {
        showRangeError(error);
    }

    @Override
    public void onDeleteRangeSuccess() {
        mRange = null;
        showRange();
    }

    @Override
    public void onDeleteRangeFailure(TresOllosError error) {
        showRangeError(error);
    }

    @Override
    public void onDeleteRangeError(TresOllosError error) {
        showRangeError(error);
    }
}
