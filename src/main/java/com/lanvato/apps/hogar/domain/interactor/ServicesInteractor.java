/*
 * Fetches the user's services from MemCache and passes the list to a SimpleListener, using an
 * anonymous ModelListener to adapt one callback shape to the other; errors carry code 0 and the
 * context of the call.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.SimpleListener;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;

import java.util.List;

/**
 * Lists the user's services (hubs).
 */
public class ServicesInteractor {

    private SimpleListener<List<MobileApiService>> mListener;

    public ServicesInteractor(SimpleListener<List<MobileApiService>> listener) {
        this.mListener = listener;
    }

    /**
     * The context is taken per call rather than stored; it is used to reach MemCache and is handed
     * back with any error.
     */
    public void getServices(final Context context) {
        MemCache.getInstance(context).getServices(new ModelListener<List<MobileApiService>>() {
            @Override
            public void onSuccess(List<MobileApiService> response) {
                mListener.onResponse(response);
            }

            @Override
            public void onError(String msg) {
                mListener.onError(0, msg, context);
            }
        });
    }
}
