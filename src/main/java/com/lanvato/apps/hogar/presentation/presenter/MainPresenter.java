/*
 * Handles main-screen actions: setting the control mode, listing services, switching the selected
 * service and closing the session. setMode shows the Controller's global waiting indicator, and
 * finishStarting hides it in every mode and services callback. Switching a service first asks the
 * SDK for the service group when there is one and goes on whatever the outcome. It then clears
 * MemCache, stores the selection and checks that this device is registered before telling the
 * view. Closing either logs out through the SDK and then cleans up locally, or cleans up at once
 * when forced.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.preference.PreferenceManager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosServiceGroupCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.interactor.AliasInteractor;
import com.lanvato.apps.hogar.domain.interactor.DeviceInteractor;
import com.lanvato.apps.hogar.domain.interactor.ModeInteractor;
import com.lanvato.apps.hogar.domain.interactor.SelectedServiceInteractor;
import com.lanvato.apps.hogar.domain.interactor.ServicesInteractor;
import com.lanvato.apps.hogar.domain.model.DeviceVO;
import com.lanvato.apps.hogar.domain.model.ModeVO;
import com.lanvato.apps.hogar.utils.ErrorListener;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.SimpleListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class MainPresenter {

    public static final int GET_HUBS = 1;
    public static final int HUB_DISABLED = 13;
    public static final int GET_ERROR_CREATE_DEVICE = 14;
    public static final int ERROR_NOTSERVICES = 15;

    private static final String TAG = "MainPresenter";
    public static final int GET_HUB_STATUS = 11;
    /**
     * Also used as the error code for every failure while switching the selected service.
     */
    public static final int GET_SERVICES = 3;


    private MainListener mListener;
    private Context mContext;
    private ModeInteractor modeInteractor;
    private ServicesInteractor mServicesInteractor;

    public MainPresenter(MainListener mListener, Context context) {
        this.mListener = mListener;
        this.mContext = context;

        // Both callbacks hide the waiting indicator first. A failed mode request falls back to
        // ModeVO("OUT"), so the view always gets a mode.
        modeInteractor = new ModeInteractor(new ModelListener<ModeVO>() {
            @Override
            public void onSuccess(ModeVO response) {
                finishStarting();
                mListener.onControlMode(response);
            }

            @Override
            public void onError(String msg) {
                finishStarting();
                mListener.onControlMode(new ModeVO("OUT"));
            }
        }, mContext);

        // Errors are forwarded with the callback's context. The response goes to the view as it
        // is, together with its display names.
        mServicesInteractor = new ServicesInteractor(new SimpleListener<List<MobileApiService>>() {
            @Override
            public void onError(int type, String msgError, Context context) {
                mListener.onError(GET_SERVICES, msgError, context);
                finishStarting();
            }

            @Override
            public void onResponse(List<MobileApiService> response) {
                finishStarting();
                mListener.onServices(response, Utils.getServicesNames(mContext, response));
            }
        });

    }

    public interface MainListener extends ErrorListener {
        void onControlMode(ModeVO mode);

        void onServices(List<MobileApiService> services, CharSequence[] servicesNames);

        void onServiceSelected(MobileApiService service);
    }


    /**
     * The waiting indicator with the set_mode text stays up until a mode callback calls
     * finishStarting.
     */
    public void setMode(ModeVO data) {

        Controller.getInstance()
                .startWaiting(mContext.getString(R.string.set_mode));
        modeInteractor.setMode(data);
    }


    private void finishStarting() {
        Controller.getInstance()
                .stopWaiting();
    }


    public void getServices() {
        mServicesInteractor.getServices(mContext);
    }

    /**
     * When the service has a group id, the selection goes on after the group request whether it
     * succeeds, errors or fails. Without one, the stored multi-service setting is cleared first.
     */
    public void setSelectedService(final MobileApiService service) {
        if (service.getServiceGroupId() != null) {
            TresOllosManager.sharedInstance().getServiceGroup(mContext, service.getServiceGroupId(), new TresOllosServiceGroupCallback() {
                @Override
                public void onGetServiceGroupSuccess() {
                    didSetSelectedService(service);
                }

                @Override
                public void onGetServiceGroupError(TresOllosError tresOllosError) {
                    didSetSelectedService(service);
                }

                @Override
                public void onGetServiceGroupFailure(TresOllosError throwable) {
                    didSetSelectedService(service);
                }
            });
        } else {
            TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(mContext)
                    .getConfigurationData();

            // Set to null and saved, so no multi-service setting from an earlier selection stays
            // in the configuration.
            tresOllosConfigurationData.setMobileApiMultiService(null);

            ConfigurationManager.sharedInstance(mContext)
                    .setConfigurationData(tresOllosConfigurationData);

            didSetSelectedService(service);


        }

    }

    /**
     * Clears MemCache before storing the new selection so data cached for the previous service is
     * not reused. onServiceSelected fires only when the device list has this device and posting it
     * succeeds. An unregistered device or a failed post gives GET_SERVICES with an empty message.
     */
    private void didSetSelectedService(final MobileApiService service) {
        MemCache.getInstance(mContext).clearCacheData();
        new SelectedServiceInteractor().setSelectedService(mContext, service);
        new DeviceInteractor().getDevices(new PresenterListener<List<DeviceVO>>() {
            @Override
            public void onSuccess(List<DeviceVO> devices) {
                DeviceVO device = AliasInteractor.deviceIsRegistered(devices, mContext);
                if (device != null) {
                    MemCache.getInstance(mContext).postDevice(device, true, new ModelListener<DeviceVO>() {
                        @Override
                        public void onSuccess(DeviceVO response) {
                            mListener.onServiceSelected(service);
                        }

                        @Override
                        public void onError(String msg) {
                            mListener.onError(GET_SERVICES, "", mContext);
                        }
                    });
                } else {
                    mListener.onError(GET_SERVICES, "", mContext);
                }
            }

            @Override
            public void onError(String msg) {
                mListener.onError(GET_SERVICES, msg, mContext);
            }
        });
    }

    /**
     * isForce skips the remote logout. Otherwise a successful logout tells the view and then
     * clears local state, while a failed logout only reports the error and leaves the local
     * session in place.
     */
    public void closeSession(boolean isForce, final TresOllosCallback tresOllosCallbackView) {

        if (isForce) {
            forceCloseSession();
        } else {

            // Passes the application context to the SDK.
            TresOllosManager.sharedInstance().logout(mContext.getApplicationContext(), new TresOllosCallback() {
                @Override
                public void onSuccess(Object response, boolean success) {
                    tresOllosCallbackView.onSuccess(null, success);
                    forceCloseSession();
                }

                @Override
                public void onError(TresOllosError error) {
                    tresOllosCallbackView.onError(error);
                }
            });
        }
    }

    /**
     * Sets the enableMqtt preference back to true, closes the Controller session and deletes the
     * stored SDK configuration.
     */
    private void forceCloseSession() {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean("enableMqtt", true).apply();
        Controller.getInstance().closeSession();
        ConfigurationManager.sharedInstance(mContext).deleteConfigurationData();
    }
}
