/*
 * Looks up the admin device id in the SDK's stored configuration, then asks MemCache for that
 * device's MQTT credentials. The credentials, or the error message, go to the presenter unchanged.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.CredentialsMqttVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

/**
 * Fetches the MQTT credentials of this phone's admin device (its id from the SDK configuration).
 */
public class CredentialsMqttInteractor implements ModelListener<CredentialsMqttVO> {

    private PresenterListener<CredentialsMqttVO> mListener;
    private Context mContext;

    public CredentialsMqttInteractor(PresenterListener<CredentialsMqttVO> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    public void getCredentialsMqtt() {
        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(mContext).getConfigurationData();
        // deviceId stays null when there is no configuration or it has no admin device.
        String deviceId = null;
        if (configurationData != null && configurationData.getAdminDevice() != null) {
            deviceId = configurationData.getAdminDevice().getId();
        }
        // The request is sent even when deviceId is null, and the reply comes back to this
        // object's onSuccess or onError.
        MemCache.getInstance(mContext).getCredentialsMqtt(deviceId, this);
    }

    @Override
    public void onSuccess(CredentialsMqttVO response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String msg) {
        mListener.onError(msg);
    }
}
