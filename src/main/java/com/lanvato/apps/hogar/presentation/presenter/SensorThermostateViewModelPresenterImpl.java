/*
 * Drives one thermostat gauge from an OperationThermostat: the target temperature, the seek bar
 * position, the ring rotations and the measured reading. With the detail constructor the state
 * arrives with the control presenter. With the Context constructor it stays null until
 * getOperationThermostat fetches it, and each method that needs it returns early or falls back
 * until then. The seek bar works in positions 5 below degrees, so each conversion adds or
 * subtracts OFFSET. changeTypeMode sends a target change; only a successful answer writes it into
 * the state, and a failure resets the gauge to the stored set point.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.data.datasources.net.ServiceGenerator;
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.domain.model.OperationThermostatFixedVO;
import com.lanvato.apps.hogar.domain.model.OperationThermostatManualVO;
import com.lanvato.apps.hogar.domain.model.ThermostateResponseManualVO;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorThermostateViewModelListener;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Thermostat gauge: measured and target temperature, heating state and program. On the home card
 * (built from a Context) it reads the thermostat itself; in the sensor detail it shares the state
 * of the thermostat card. Releasing the seek bar opens the change-program dialog, which sets the
 * target either fixed (thermostat/operations/fixed) or for a time (thermostat/operations/manual).
 */
public class SensorThermostateViewModelPresenterImpl implements SensorThermostateViewModelPresenter {

    private static final String OPERATOR = "K";
    /**
     * The seek bar and the rings start at 5 degrees; the rings span 33 steps.
     */
    private static final int OFFSET = 5;
    private static final int RING_STEPS = 33;

    /**
     * Null when built from a Context. isWidget reports exactly that case, and changeTypeMode then
     * skips telling the control presenter.
     */
    private final ThermostateControlViewPresenter mControlPresenter;
    private final Context mContext;
    private final String mName;
    private final SensorThermostateViewModelListener mListener;
    private OperationThermostat mOperationThermostat;
    /**
     * Sensor id given to getOperationThermostat. changeTypeMode sends it, so that call must come
     * first.
     */
    private String mId;
    /**
     * Target in degrees as shown, which can differ from the stored set point while the user drags
     * or while the dialog is open.
     */
    private int mObjetiveTemperature;
    private boolean mMagicFlag;

    public SensorThermostateViewModelPresenterImpl(ThermostateControlViewPresenter controlPresenter, String name,
                                                   OperationThermostat operationThermostat, SensorThermostateViewModelListener listener) {
        mControlPresenter = controlPresenter;
        mContext = controlPresenter.getContext();
        mName = name;
        mOperationThermostat = operationThermostat;
        mListener = listener;
    }

    public SensorThermostateViewModelPresenterImpl(Context context, String name, SensorThermostateViewModelListener listener) {
        mControlPresenter = null;
        mContext = context;
        mName = name;
        mListener = listener;
    }

    /**
     * Draws the gauge from the thermostat state, once it is known.
     */
    @Override
    public void onCreate() {
        if (mOperationThermostat == null) {
            return;
        }
        // The gauge starts at the stored set point, dropping any value left over from an earlier
        // drag.
        mObjetiveTemperature = mOperationThermostat.getSetPoint();
        mListener.onFirst();
        mListener.oncalculateSeekBar();
        mListener.onDimissProgress();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getmObjetiveTemperature() {
        return mObjetiveTemperature;
    }

    @Override
    public String getId() {
        return mId;
    }

    /**
     * In the detail the state is already there; the home card asks for it (GET thermostat).
     */
    @Override
    public void getOperationThermostat(String type) {
        mId = type;
        // When the state is already present, no request is made and the gauge is drawn at once.
        if (mOperationThermostat != null) {
            onCreate();
            return;
        }
        MemCache memCache = MemCache.getInstance(mContext);
        ServiceGenerator.getService(mContext).getDataThermostat(OPERATOR, memCache.getDeviceUuid(), memCache.getUserToken(),
                memCache.mSelectedHub, mId).enqueue(new Callback<OperationThermostat>() {
            @Override
            public void onResponse(Call<OperationThermostat> call, Response<OperationThermostat> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The fetched state is kept so later calls reuse it. An error response or an
                    // empty body shows the connection error and leaves the gauge undrawn.
                    mOperationThermostat = response.body();
                    onCreate();
                } else {
                    mListener.onFailureLoadingInit(mContext.getString(R.string.conexion_error));
                }
            }

            @Override
            public void onFailure(Call<OperationThermostat> call, Throwable t) {
                mListener.onFailureLoadingInit(mContext.getString(R.string.conexion_error));
            }
        });
    }

    /**
     * Receives the seek bar position, 5 degrees below the target.
     */
    @Override
    public void setEstimatedTemperature(int estimatedTemperature) {
        if (mOperationThermostat == null) {
            return;
        }
        // For example, position 16 gives 21 degrees.
        mObjetiveTemperature = estimatedTemperature + OFFSET;
        mListener.setTextTemperature(String.valueOf(mObjetiveTemperature));
        mListener.oncalculateSeekBar();
    }

    @Override
    public void onStartTrackingTouch(int progress) {
    }

    @Override
    public void onStopTrackingTouch(int progress) {
        if (mOperationThermostat == null) {
            return;
        }
        mObjetiveTemperature = progress + OFFSET;
        // Releasing at the stored set point opens no dialog, so nothing is sent.
        if (mObjetiveTemperature != mOperationThermostat.getSetPoint()) {
            mListener.showDialogChangeProgram();
        }
    }

    /**
     * The gap ring starts at the target when the room is warmer than it.
     */
    @Override
    public float getRotationCold() {
        // For example, a target of 21 gives (21 - 5) * 360 / 33, about 174.5 degrees.
        return (mObjetiveTemperature - OFFSET) * 360f / RING_STEPS;
    }

    /**
     * The gap ring starts at the measured temperature when the room is colder than the target.
     */
    @Override
    public float getRotationStimed() {
        // Uses the rounded measured temperature, or the target when there is none, in which case
        // both rings share one start.
        return (getCurrentTemperature() - OFFSET) * 360f / RING_STEPS;
    }

    @Override
    public boolean isHeating() {
        return mOperationThermostat != null && mOperationThermostat.isHeating();
    }

    @Override
    public boolean isScheduleEnabled() {
        return mOperationThermostat != null && mOperationThermostat.isScheduleEnabled();
    }

    /**
     * One decimal, e.g. "20.5"; "-" when the thermostat sends none.
     */
    @Override
    public String getMeasuredTemperature() {
        if (mOperationThermostat == null || mOperationThermostat.getMeasuredTemperature() == null) {
            return "-";
        }
        // The decimal separator follows the device locale, so some locales show 20,5.
        return String.format(Locale.getDefault(), "%.1f", mOperationThermostat.getMeasuredTemperature());
    }

    @Override
    public int getCurrentTemperature() {
        if (mOperationThermostat == null || mOperationThermostat.getMeasuredTemperature() == null) {
            return mObjetiveTemperature;
        }
        // Math.round rounds halves up: 20.5 becomes 21 and 20.4 becomes 20.
        return (int) Math.round(mOperationThermostat.getMeasuredTemperature());
    }

    @Override
    public boolean isWidget() {
        return mControlPresenter == null;
    }

    /**
     * The dialog was cancelled: back to the thermostat's target.
     */
    @Override
    public void onRestoreView() {
        if (mOperationThermostat == null) {
            return;
        }
        mObjetiveTemperature = mOperationThermostat.getSetPoint();
        // The seek bar takes the position rather than degrees, so 21 degrees is set as 16.
        mListener.setSeekbar(mObjetiveTemperature - OFFSET);
        mListener.setTextTemperature(String.valueOf(mObjetiveTemperature));
        mListener.oncalculateSeekBar();
    }

    @Override
    public void setMagicFlag(boolean isEnableFabMagic) {
        mMagicFlag = isEnableFabMagic;
    }

    /**
     * state true sets the target until endTime (manual), false sets it fixed.
     */
    @Override
    public void changeTypeMode(final boolean state, long startTime, final long endTime) {
        MemCache memCache = MemCache.getInstance(mContext);
        // The progress is dismissed in every callback branch below.
        mListener.onShowProgress();
        Callback<ThermostateResponseManualVO> callback = new Callback<ThermostateResponseManualVO>() {
            @Override
            public void onResponse(Call<ThermostateResponseManualVO> call, Response<ThermostateResponseManualVO> response) {
                mListener.onDimissProgress();
                if (response.isSuccessful()) {
                    // The local state changes only after the server has accepted the request.
                    mOperationThermostat.setSetPoint(mObjetiveTemperature);
                    if (state) {
                        mOperationThermostat.setMode("manual");
                        // endTime is stored as received, not as the minute count computed for the
                        // request.
                        mOperationThermostat.setModeTtlInMinutes(endTime);
                    } else {
                        mOperationThermostat.setMode("fixed");
                        // A fixed target also marks the schedule as disabled in the local state.
                        mOperationThermostat.setScheduleEnabled(false);
                    }
                    mListener.onChangeTypeState();
                    if (mControlPresenter != null) {
                        // In the sensor detail, the control presenter then updates the switch and
                        // the manual card.
                        mControlPresenter.setTypeProgramFromWidget();
                    }
                } else {
                    mListener.onFailureLoadingInit(mContext.getString(R.string.conexion_error));
                    // A rejected change puts the seek bar and the label back at the stored set
                    // point.
                    onRestoreView();
                }
            }

            @Override
            public void onFailure(Call<ThermostateResponseManualVO> call, Throwable t) {
                mListener.onDimissProgress();
                mListener.onFailureLoadingInit(mContext.getString(R.string.conexion_error));
                onRestoreView();
            }
        };
        if (state) {
            // The span is truncated to whole minutes: 90 minutes apart sends 90 and 89.9 sends 89,
            // while an end before the start gives a negative count.
            int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(endTime - startTime);
            ServiceGenerator.getService(mContext).setTemperatureManual(OPERATOR, memCache.getDeviceUuid(), memCache.getUserToken(),
                    mId, memCache.mSelectedHub, new OperationThermostatManualVO(mObjetiveTemperature, minutes)).enqueue(callback);
        } else {
            // The fixed request carries only the target; startTime and endTime are not used.
            ServiceGenerator.getService(mContext).setTemperatureProgrammed(OPERATOR, memCache.getDeviceUuid(), memCache.getUserToken(),
                    mId, memCache.mSelectedHub, new OperationThermostatFixedVO(mObjetiveTemperature)).enqueue(callback);
        }
    }
}
