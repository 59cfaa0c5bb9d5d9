/*
 * Requests the hub's wizard from MemCache and relays the WizardVO or the error message to the
 * presenter, serving as MemCache's ModelListener itself.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.WizardVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

/**
 * Reads the hub's wizard (the assistant's scenarios).
 */
public class ScenariosrInteractor implements ModelListener<WizardVO> {

    private PresenterListener<WizardVO> mListener;
    private Context mContext;

    public ScenariosrInteractor(PresenterListener<WizardVO> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    public void getScenarios() {
        // Each call sends a new request to MemCache, and every answer goes to the same presenter
        // listener.
        MemCache.getInstance(mContext).getScenariosAssistent(this);
    }

    @Override
    public void onSuccess(WizardVO response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String msg) {
        mListener.onError(msg);
    }
}
