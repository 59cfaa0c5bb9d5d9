/*
 * Requests the sensor templates map from MemCache and relays it, or the error message, to a
 * PresenterListener, acting as MemCache's ModelListener. Map.get returns null for a key with no
 * entry, so callers need a fallback for an unknown usage.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.SensorTemplateVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.Map;

/**
 * Reads the sensor templates, keyed by sensor usage.
 */
public class SensorTemplatesInteractor implements ModelListener<Map<String, SensorTemplateVO>> {

    private PresenterListener<Map<String, SensorTemplateVO>> mListener;
    private Context mContext;

    public SensorTemplatesInteractor(PresenterListener<Map<String, SensorTemplateVO>> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    public void getSensorTemplates() {
        // Each call makes a new MemCache request; the reply arrives through onSuccess or onError
        // below.
        MemCache.getInstance(mContext).getSensorTemplates(this);
    }

    @Override
    public void onSuccess(Map<String, SensorTemplateVO> response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String msg) {
        mListener.onError(msg);
    }
}
