/*
 * Declares init, an enable toggle, adding and removing timers, OK and manual-cancel handlers, and
 * name and Context accessors.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

public interface ThermostatCustomPresenter {

    void init();

    void optionEnable(boolean state);

    void removeTimer();

    void addTimer();

    void onClickOK();

    void onCancelManual();

    String getName();

    Context getContext();

}
