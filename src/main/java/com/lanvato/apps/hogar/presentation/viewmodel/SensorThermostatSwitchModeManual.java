/*
 * Holds the info card and the date and hour text views of one list item. It binds them from the
 * item view in its constructor, so callers can fill them directly through the public fields.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class SensorThermostatSwitchModeManual extends RecyclerView.ViewHolder {
    @Bind(R.id.cardInfoTimeThermostate)
    public CardView cardInfoTimeThermostate;
    @Bind(R.id.txtTempDate)
    public TextView txtTempDate;
    @Bind(R.id.txtTempHour)
    public TextView txtTempHour;

    public SensorThermostatSwitchModeManual(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
