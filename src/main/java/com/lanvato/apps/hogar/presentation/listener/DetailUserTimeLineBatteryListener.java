/*
 * Callbacks for a screen that combines tabs, a timeline and battery statistics: tab selection by
 * position, progress show and dismiss, timeline items removed by count or supplied as a list,
 * errors and toasts.
 */
package com.lanvato.apps.hogar.presentation.listener;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimelineStep;

import java.util.List;

public interface DetailUserTimeLineBatteryListener {



    public void onClickTab(int pos);

    public void showProgress();

    public void dimissProgress();

    public void onRemoveItemsTimeLine(int size);

    public void adapterTimeLine(List<MobileApiTimelineStep> list);

    public void sendErrorGetTimeLine(String msg);

    public void showToast(String msg);

    public void getBatteryStats();

    public void adapterList();



}
