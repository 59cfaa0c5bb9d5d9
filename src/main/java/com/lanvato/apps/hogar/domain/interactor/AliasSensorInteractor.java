/*
 * Sends a sensor's new alias through MemCache, with itself as the listener, and passes the reply
 * body or error message on to the presenter without change.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.AliasSensorVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import okhttp3.ResponseBody;

/**
 * Renames a sensor and passes the result unchanged to the presenter.
 */
public class AliasSensorInteractor implements ModelListener<ResponseBody> {

    private PresenterListener<ResponseBody> mListener;
    private Context mContext;

    public AliasSensorInteractor(PresenterListener<ResponseBody> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    /**
     * MemCache gets this object as its listener, so the outcome comes back through onSuccess or
     * onError below, and the context is used only to reach the MemCache instance.
     */
    public void setAlias(AliasSensorVO alias, String sensorId) {
        MemCache.getInstance(mContext).setAliasSensor(alias, sensorId, this);
    }

    @Override
    public void onSuccess(ResponseBody response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String msg) {
        mListener.onError(msg);
    }
}
