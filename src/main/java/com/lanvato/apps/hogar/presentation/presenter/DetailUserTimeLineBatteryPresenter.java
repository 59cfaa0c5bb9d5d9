/*
 * Declares a timeline presenter's calls: setup, loading the timeline, tab clicks and building the
 * complete-timeline fragment.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import com.lanvato.apps.hogar.presentation.view.BaseFragment;

public interface DetailUserTimeLineBatteryPresenter {

    void onCreate();

    BaseFragment configFragmentCompleteTimeLine();

    void getTimeLine();

    void onClickTab(int position);
}
