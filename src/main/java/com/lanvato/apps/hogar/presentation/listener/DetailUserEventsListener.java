/*
 * Callbacks delivering a list of API events for display, an empty-list signal, or error message
 * strings from two paths.
 */
package com.lanvato.apps.hogar.presentation.listener;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEvent;

import java.util.List;

public interface DetailUserEventsListener {

    public void onAdapterList(List<MobileApiEvent> list);

    public void onError(String message);

    public void noItemsList();

    public void onErrorResponse(String s);
}
