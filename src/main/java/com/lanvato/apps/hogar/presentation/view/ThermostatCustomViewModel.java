/*
 * Builds in code a dialog with the current target temperature, a switch and a minus/time/plus row,
 * then sends the chosen mode to the thermostat presenter. init must run first, because it creates
 * mTimeText and mTimerRow, which optionEnable, removeTimer, addTimer and showTime all use. The
 * switch calls optionEnable, which keeps mTimerEnabled and the presenter's flag in step and shows
 * or hides the time row. The buttons move mMinutes between 30 and 1440 in 30-minute steps. OK
 * passes the switch state and a window from now to now plus mMinutes, while Cancel asks the
 * presenter to restore its view.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.presenter.SensorThermostateViewModelPresenter;
import com.lanvato.apps.hogar.presentation.presenter.ThermostatCustomPresenter;

/**
 * Change-program dialog of a thermostat: the new target either stays (fixed) or holds for a time
 * chosen in steps of 30 minutes (manual). OK sends it through the thermostat presenter; Cancel puts
 * the gauge back.
 */
public class ThermostatCustomViewModel implements ThermostatCustomPresenter {

    /**
     * Step of the minus and plus buttons; mMinutes starts at 60 and moves only by this, so it
     * stays a multiple of 30.
     */
    private static final int STEP_MINUTES = 30;
    /**
     * Upper bound of the hold time: one day in minutes, 1440.
     */
    private static final int MAX_MINUTES = 24 * 60;

    private final SensorThermostateViewModelPresenter mPresenter;
    /**
     * Hold time in minutes, kept by this object, so it survives switch toggles but starts at 60
     * for each new dialog object.
     */
    private int mMinutes = 60;
    /**
     * Mirror of the switch, read by onClickOK and changed only through optionEnable.
     */
    private boolean mTimerEnabled;
    private TextView mTimeText;
    private LinearLayout mTimerRow;

    public ThermostatCustomViewModel(SensorThermostateViewModelPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void init() {
        Context context = getContext();
        // 16 dp turned into pixels, used for the content padding and for the side padding of the
        // time text.
        int padding = App.getPXfromDP(16, context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, 0);

        TextView target = new TextView(context);
        target.setText(context.getString(R.string.establecer_temperatura) + ": " + mPresenter.getmObjetiveTemperature() + "º");
        content.addView(target);

        Switch timer = new Switch(context);
        timer.setText(context.getString(R.string.manual));
        timer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                optionEnable(isChecked);
            }
        });
        content.addView(timer);

        mTimerRow = new LinearLayout(context);
        mTimerRow.setOrientation(LinearLayout.HORIZONTAL);
        mTimerRow.setGravity(Gravity.CENTER);
        Button less = new Button(context);
        less.setText("-");
        less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTimer();
            }
        });
        mTimeText = new TextView(context);
        mTimeText.setPadding(padding, 0, padding, 0);
        Button more = new Button(context);
        more.setText("+");
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTimer();
            }
        });
        mTimerRow.addView(less);
        mTimerRow.addView(mTimeText);
        mTimerRow.addView(more);
        content.addView(mTimerRow);
        // Writes the starting time (60 minutes as "1:00 h") before the row can be shown.
        showTime();
        // Starts in fixed mode to match the switch, which starts unchecked: the row is hidden and
        // the presenter flag is set false.
        optionEnable(false);

        // Not cancelable, so Back and touches outside do not close it and it ends through OK or
        // Cancel.
        new AlertDialog.Builder(context)
                .setTitle(getName())
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClickOK();
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancelManual();
                    }
                })
                .show();
    }

    /**
     * true holds the target for the chosen time, false sets it fixed.
     */
    @Override
    public void optionEnable(boolean state) {
        mTimerEnabled = state;
        mPresenter.setMagicFlag(state);
        mTimerRow.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    @Override
    public void removeTimer() {
        // Keeps at least one step: at 30 the minus button leaves the value as it is and only
        // redraws it.
        if (mMinutes > STEP_MINUTES) {
            mMinutes -= STEP_MINUTES;
        }
        showTime();
    }

    @Override
    public void addTimer() {
        // 1410 + 30 reaches exactly 1440; at 1440 the plus button does nothing, so the value never
        // passes one day.
        if (mMinutes < MAX_MINUTES) {
            mMinutes += STEP_MINUTES;
        }
        showTime();
    }

    private void showTime() {
        // 90 minutes shows "1:30 h".
        mTimeText.setText(String.format("%d:%02d h", mMinutes / 60, mMinutes % 60));
    }

    @Override
    public void onClickOK() {
        long now = System.currentTimeMillis();
        // The end is computed whether or not the switch is on; 90 minutes gives 90 * 60 * 1000 =
        // 5,400,000 ms after now, and the long literal keeps the product in long arithmetic.
        mPresenter.changeTypeMode(mTimerEnabled, now, now + mMinutes * 60 * 1000L);
    }

    @Override
    public void onCancelManual() {
        mPresenter.onRestoreView();
    }

    @Override
    public String getName() {
        return mPresenter.getName();
    }

    @Override
    public Context getContext() {
        return mPresenter.getContext();
    }
}
