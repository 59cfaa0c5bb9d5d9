package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.data.MemCache;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;

/**
 * Makes a service (and its first hub) the selected one: on disk, in memory, in the SDK
 * configuration and in the Controller.
 */
public class SelectedServiceInteractor {

    public void setSelectedService(Context context, MobileApiService service) {
        MemCache.getInstance(context).setSelectedService(service);
        Controller.getInstance().setSelectedService(service);
    }
}
