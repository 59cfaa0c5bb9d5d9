/*
 * Requests the sensor list from MemCache and relays the list or the error message to a
 * PresenterListener, with this class serving as the ModelListener MemCache calls.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

/**
 * Lists the sensors of the selected hub.
 */
public class SensorsInteractor implements ModelListener<List<SensorVO>> {

    private PresenterListener<List<SensorVO>> mListener;
    private Context mContext;

    public SensorsInteractor(PresenterListener<List<SensorVO>> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    public void getSensors() {
        // The list is forwarded exactly as MemCache delivers it, with no filtering here.
        MemCache.getInstance(mContext).getSensors(this);
    }

    @Override
    public void onSuccess(List<SensorVO> response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String msg) {
        mListener.onError(msg);
    }
}
