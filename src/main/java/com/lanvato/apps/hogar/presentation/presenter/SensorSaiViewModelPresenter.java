/*
 * Declares one onCreate hook that an implementing presenter must supply.
 */
package com.lanvato.apps.hogar.presentation.presenter;

public interface SensorSaiViewModelPresenter {

    void onCreate();

}
