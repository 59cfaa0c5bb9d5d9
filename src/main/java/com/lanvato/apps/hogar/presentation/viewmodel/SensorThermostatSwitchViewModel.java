/*
 * Holds a thermostat item whose switch chooses between automatic (unchecked) and manual (checked)
 * mode. Each handled change recolours the two labels. Except for the first handled change, it also
 * sends the new mode through the network service and blocks the screen with a progress dialog
 * until the reply arrives. On success the presenter is told the switch state. On error a toast is
 * shown and the switch is set back, and the fail flag makes the handler skip the change event that
 * this reset itself raises.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.app.ProgressDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.data.datasources.net.ServiceGenerator;
import com.lanvato.apps.hogar.domain.model.ScheduleModeThermostatCalendar;
import com.lanvato.apps.hogar.presentation.presenter.ThermostateControlViewPresenter;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SensorThermostatSwitchViewModel extends RecyclerView.ViewHolder {
    private final ThermostateControlViewPresenter mThermostateControlViewPresenter;
    @Bind(R.id.switchThermostate)
    public Switch switchThermostate;
    @Bind(R.id.progressBarLoadingThermostat)
    public ProgressBar progressBarLoadingThermostat;
    @Bind(R.id.txtAuto)
    protected TextView txtAuto;
    @Bind(R.id.txtManual)
    protected TextView txtManual;
    private ProgressDialog progress;
    private final String mSensorId;
    private final String mSensorName;
    /**
     * Raised just before a reverting setChecked so that the callback it triggers is skipped; the
     * skipped call lowers it again.
     */
    private boolean fail;
    /**
     * While true, a change updates the labels and the presenter without a network request; every
     * handled change sets it to false.
     */
    public boolean init = true;

    public SensorThermostatSwitchViewModel(View itemView, String sensorID, String mSensorName, ThermostateControlViewPresenter thermostateControlViewPresenter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mThermostateControlViewPresenter = thermostateControlViewPresenter;
        this.mSensorId = sensorID;
        this.mSensorName = mSensorName;
    }

    /**
     * Called through the binder's listener on every checked change. The active mode's label turns
     * orange and the other grey: Auto when unchecked, Manual when checked.
     */
    @OnCheckedChanged(R.id.switchThermostate)
    void onGenderSelected() {
        // A change caused by reverting the switch after a failed request is skipped once
        if (!fail) {
            if (!switchThermostate.isChecked()) {
                txtAuto.setTextColor(ContextCompat.getColor(mThermostateControlViewPresenter.getContext(), R.color.orange));
                txtManual.setTextColor(ContextCompat.getColor(mThermostateControlViewPresenter.getContext(), R.color.grey1));
            } else {
                txtManual.setTextColor(ContextCompat.getColor(mThermostateControlViewPresenter.getContext(), R.color.orange));
                txtAuto.setTextColor(ContextCompat.getColor(mThermostateControlViewPresenter.getContext(), R.color.grey1));
            }

            if (!init) {
                // Built once per holder and titled with the sensor name; the message is set again
                // before each show.
                if (progress == null) {
                    progress = new ProgressDialog(mThermostateControlViewPresenter.getContext());
                    progress.setCancelable(false);
                    progress.setTitle(mSensorName);
                }

                progress.setMessage(mThermostateControlViewPresenter.getContext().getString(R.string.loading));
                progress.show();

                // The body carries the inverse of the switch: an unchecked (auto) switch sends
                // true and a checked one sends false. Device id, user token and selected hub come
                // from MemCache.
                ServiceGenerator.getService(mThermostateControlViewPresenter.getContext()).setModeThermostate("K",
                        MemCache.getInstance(mThermostateControlViewPresenter.getContext()).getDeviceUuid(),
                        MemCache.getInstance(mThermostateControlViewPresenter.getContext()).getUserToken(),
                        MemCache.getInstance(mThermostateControlViewPresenter.getContext()).mSelectedHub,
                        mSensorId,
                        new ScheduleModeThermostatCalendar(!switchThermostate.isChecked())).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            // The presenter gets the checked state as the new program type only
                            // after the server accepts it.
                            mThermostateControlViewPresenter.setTypeProgramFromSwitch(switchThermostate.isChecked());
                        } else {
                            Toast.makeText(mThermostateControlViewPresenter.getContext(), "Ha ocurrido un error al recibir la peticion, codigo: " + response.code(), Toast.LENGTH_SHORT).show();
                            fail = true;
                            // Reverts to the presenter's stored mode. fail is set first so that
                            // the callback this setChecked raises is skipped.
                            switchThermostate.setChecked(mThermostateControlViewPresenter.getMode());
                        }
                        // Reached on both paths; progress is non-null because it was created
                        // before the request was queued.
                        progress.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(mThermostateControlViewPresenter.getContext(), "Ha ocurrido un error con la peticion", Toast.LENGTH_SHORT).show();
                        fail = true;
                        // Flipping always changes the state, so the listener always fires and uses
                        // up the fail flag set just above.
                        switchThermostate.setChecked(!switchThermostate.isChecked());
                        progress.dismiss();
                    }
                });
            } else {
                // On the first handled change only an unchecked switch is forwarded to the
                // presenter; a checked one changes nothing but the labels.
                if (!switchThermostate.isChecked()) {
                    mThermostateControlViewPresenter.setTypeProgramFromSwitch(switchThermostate.isChecked());
                }
            }
            init = false;
        } else {
            fail = false;
        }
    }
}
