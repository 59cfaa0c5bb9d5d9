/*
 * Callbacks for a timeline screen: progress start with a message and its end, list errors, a
 * no-steps view toggle, the steps to show, date text and toasts.
 */
package com.lanvato.apps.hogar.presentation.listener;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimelineStep;

import java.util.List;

public interface TimelineFragmentListener {


    void onProgressStart(String message);

    void onProgressEnd();

    void onGetListError(String error);

    void viewTimeLineNoSteps(boolean showMsg);

    void onAdapter(List<MobileApiTimelineStep> data);

    void setDate(String text);

    void showToast(String string);
}
