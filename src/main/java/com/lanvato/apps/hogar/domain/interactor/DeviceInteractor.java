/*
 * Passes device requests from presenters to the MemCache singleton and relays the results back.
 * Posting registers this object as the model callback, so its onSuccess and onError forward to the
 * listener given at construction. Listing and deleting instead wrap the caller's own listener in
 * an anonymous callback.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.DeviceVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

import okhttp3.ResponseBody;

public class DeviceInteractor implements ModelListener<DeviceVO> {

    /**
     * Receives results only through this object's own onSuccess and onError, which postDevice
     * registers.
     */
    private PresenterListener<DeviceVO>mListener;
    private Context mContext;

    public DeviceInteractor(PresenterListener<DeviceVO> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    /**
     * Leaves mContext and mListener null, while every method here still passes mContext to
     * MemCache.getInstance.
     */
    public DeviceInteractor() {
    }

    /**
     * Call service to post device
     */
    public void postDevice(DeviceVO deviceToPost, boolean currentDevice) {
        MemCache.getInstance(mContext).postDevice(deviceToPost, currentDevice,this);
    }

    /**
     * Call service to get existing devices
     */
    public void getDevices(final PresenterListener<List<DeviceVO>> listener){
        // Results go unchanged to the listener passed in, not to mListener.
        MemCache.getInstance(mContext).getDevices(new ModelListener<List<DeviceVO>>() {
            @Override
            public void onSuccess(List<DeviceVO> response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);

            }
        });
    }

    @Override
    public void onSuccess(DeviceVO response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String msg) {
        mListener.onError(msg);
    }

    /**
     * Method to delete device
     */
    public void deleteDevice(String idDevice, final PresenterListener<Boolean> listener) {
        MemCache.getInstance(mContext).deleteDevice(idDevice, new ModelListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                // The response body is ignored and success is reported as true.
                listener.onSuccess(true);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }
        });
    }
}
