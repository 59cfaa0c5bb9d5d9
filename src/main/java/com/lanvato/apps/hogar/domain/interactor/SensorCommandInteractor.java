/*
 * Hands a command for one sensor to MemCache and relays the outcome to a PresenterListener, being
 * MemCache's ModelListener itself. Both send forms end in the same MemCache call, so replies to
 * every send reach one presenter listener.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.OperationParameterVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

/**
 * Sends a command to a sensor; the presenter gets the command name back.
 */
public class SensorCommandInteractor implements ModelListener<String> {

    private PresenterListener<String> mListener;
    private Context mContext;

    public SensorCommandInteractor(PresenterListener<String> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    /**
     * Sends a command with no parameters.
     */
    public void sendCommand(String sensorId, String action) {
        // A freshly constructed OperationParameterVO goes in as the data, so MemCache always
        // receives a non-null parameter object.
        MemCache.getInstance(mContext).sendCommand(new OperationParameterVO(), sensorId, action, this);
    }

    /**
     * Same path as the short form, with parameters the caller has built carried in data.
     */
    public void sendCommand(OperationParameterVO data, String sensorId, String commandName) {
        MemCache.getInstance(mContext).sendCommand(data, sensorId, commandName, this);
    }

    @Override
    public void onSuccess(String response) {
        // The String MemCache reports is passed on unchanged.
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String msg) {
        mListener.onError(msg);
    }
}
