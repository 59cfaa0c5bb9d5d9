/*
 * Asks MemCache for the camera list with itself as the listener, and passes the list or the error
 * on to a SimpleListener.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.SimpleListener;

import java.util.List;

/**
 * Lists the cameras of the selected hub.
 */
public class CamerasInteractor implements ModelListener<List<CameraVO>> {

    private SimpleListener<List<CameraVO>> mListener;
    private Context mContext;

    public CamerasInteractor(SimpleListener<List<CameraVO>> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    public void getCameras() {
        MemCache.getInstance(mContext).getCameras(this);
    }

    @Override
    public void onSuccess(List<CameraVO> response) {
        mListener.onResponse(response);
    }

    @Override
    public void onError(String msg) {
        // SimpleListener takes a code, a message and a context, while MemCache reports only a
        // message, so the code is always 0 and the stored context is passed along.
        mListener.onError(0, msg, mContext);
    }
}
