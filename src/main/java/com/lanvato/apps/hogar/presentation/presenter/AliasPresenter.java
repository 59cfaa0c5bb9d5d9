/*
 * Drives the alias screen that registers this phone as the admin device. onCreate sends the
 * avatars and starts a chain. The device list is searched for this phone's stored UUID to prefill
 * its alias, then services are fetched: a single service is picked automatically, while several
 * are handed to the view. onSelectedAlias writes an admin user, plus the chosen hub and service,
 * into the SDK configuration and asks the Controller to register the device with this presenter as
 * callback. Success leads to EULA acceptance, then MQTT credentials, then onCompleteRegistrate,
 * with the matched device, service and hub kept in fields shared across these callbacks.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEula;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiHub;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCreateDeviceCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosEulaCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetDevicesCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosServiceGroupCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosServicesCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.model.TresOllosUser;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.interactor.CredentialsMqttInteractor;
import com.lanvato.apps.hogar.domain.interactor.SelectedServiceInteractor;
import com.lanvato.apps.hogar.domain.model.CredentialsMqttVO;
import com.lanvato.apps.hogar.presentation.listener.AliasCommonFragmentListener;
import com.lanvato.apps.hogar.presentation.listener.AliasListener;
import com.lanvato.apps.hogar.presentation.listener.StartupListener;
import com.lanvato.apps.hogar.presentation.view.TermsAndConditionsFragment;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

/**
 * Gets devices and services from the SDK and registers the admin device
 */
public class AliasPresenter implements TresOllosCreateDeviceCallback, TresOllosEulaCallback {

    private static final String TAG = "AliasPresenter";

    private Context mContext;

    private AliasListener mListener;

    private AliasCommonFragmentListener mCommonListener;

    /**
     * Avatar id chosen in the view; it stays null until onSelectedAvatar runs and is handed back
     * with the avatar list in onCreate.
     */
    private String selectedAvatar;

    /**
     * Built by onSelectedServiceAndHub together with mMobileApiService; onSelectedAlias writes hub
     * and service ids only when this is set, and then reads both fields.
     */
    private MobileApiHub selectedHub;

    private MobileApiService mMobileApiService;

    /**
     * This phone's entry in the server device list, or null when getDevices found no match;
     * onSelectedAlias falls back to its alias.
     */
    private MobileApiDevice mDeviceVO;

    /**
     * Tag given to startLoading, stopLoading and showError so the view can tell which operation an
     * indicator or error belongs to; GET_MQTT plays the same role for the credentials step.
     */
    public final static int GET_DEVICES = 1;
    public static final int POST_SEND_DEVICE = 5;
    private final int POST_DEVICE = 2;
    private final int GET_MQTT = 3;
    private final int POST_SEND = 4;


    public AliasPresenter(Context context, AliasListener listener, AliasCommonFragmentListener
            commonListener) {
        mContext = context;
        mListener = listener;
        mCommonListener = commonListener;
    }

    /**
     * Lifecycle
     */

    public void onCreate() {
        // On first creation selectedAvatar is null unless onSelectedAvatar ran earlier, so the
        // view receives null as the current choice.
        mListener.onAvatars(CustomizationFactory.getCustomization().getAvatars(), selectedAvatar);
        getDevices();
    }

    public void onDestroy() {

    }

    /**
     * Get Devices From SDK
     */
    public void getDevices() {
        mListener.startLoading(GET_DEVICES);
        // The result arrives asynchronously, and only the success path continues to getServices,
        // so a failed device fetch ends the chain after showing a retry message.
        TresOllosManager.sharedInstance().getDevices(true, new TresOllosGetDevicesCallback() {

            @Override
            public void onGetDevicesSuccess(List<MobileApiDevice> mobileApiDeviceList) {

                // Kept for onSelectedAlias, which uses this device's alias when the view passes
                // null.
                mDeviceVO = deviceIsRegistered(mobileApiDeviceList);

                mListener.stopLoading(GET_DEVICES);

                if (mDeviceVO != null)
                    mListener.onSetAlias(mDeviceVO.getAlias());

                // Services are fetched even when this phone was not found in the device list.
                getServices();
            }

            @Override
            public void onGetDevicesError(TresOllosError tresOllosError) {

                mListener.stopLoading(GET_DEVICES);
                mListener.showError(GET_DEVICES, mContext.getString(R.string.try_again));
                Log.d(TAG, "onFailure: " + tresOllosError.getErrorMessage());
            }
        }, mContext);
    }

    private void getServices() {
        mListener.showProgressDialog(mContext.getString(R.string.recuperando_lugares));
        TresOllosManager.sharedInstance().getServices(mContext,
                new TresOllosServicesCallback() {

                    @Override
                    public void onGetServicesSuccess(List<MobileApiService> mobileApiServiceList) {
                        mListener.hideProgress();
                        // Three outcomes: an empty list shows an error under code 15, exactly one
                        // service is selected without asking the user, and two or more go to the
                        // view so the user can pick.
                        if (!mobileApiServiceList.isEmpty()) {
                            if (mobileApiServiceList.size() == 1)
                                onSelectedServiceAndHub(mobileApiServiceList.get(0));
                            else {
                                mListener.onServices(mobileApiServiceList);
                            }
                        } else {
                            mListener.showError(
                                    15,
                                    "No se encontraron servicios"); // no services found
                        }
                    }

                    // The error and failure callbacks behave the same: hide the dialog and show a
                    // retry message under code 3.
                    @Override
                    public void onGetServicesError(TresOllosError tresOllosError) {
                        mListener.hideProgress();
                        mListener.showError(
                                3,
                                mContext.getString(R.string.try_again));
                    }

                    @Override
                    public void onGetServicesFailure(TresOllosError tresOllosError) {
                        mListener.hideProgress();
                        mListener.showError(
                                3,
                                mContext.getString(R.string.try_again));
                    }
                }
        );

    }

    /**
     * Linear search for the first device whose UUID matches the one held in MemCache, ignoring
     * case, so a server uuid AB12 matches a cached ab12; returns null for an empty list or when
     * nothing matches.
     */
    private MobileApiDevice deviceIsRegistered(List<MobileApiDevice> mobileApiDeviceList) {

        MobileApiDevice mobileApiDeviceResult = null;
        for (MobileApiDevice mobileApiDevice : mobileApiDeviceList) {

            if (mobileApiDevice.getUuid().equalsIgnoreCase(
                    MemCache.getInstance(mContext).getDeviceUuid())) {
                mobileApiDeviceResult = mobileApiDevice;
                break;
            }
        }
        return mobileApiDeviceResult;
    }

    /**
     * Saves the alias and registers the admin device
     */
    public void onSelectedAlias(@Nullable String alias) {

        // Nothing is registered without a stored configuration; in that case the view only gets
        // onError with code 0 and no progress dialog.
        TresOllosConfigurationData configuration =
                ConfigurationManager.sharedInstance(mContext).getConfigurationData();
        if (configuration != null) {
            mListener.showProgressDialog(mContext.getString(R.string.create_device_ok));

            // A null alias keeps the alias already registered for this phone; if the phone was not
            // found in the device list, null is stored as the alias.
            if (alias == null && mDeviceVO != null)
                alias = mDeviceVO.getAlias();

            // A missing user is created first so the admin flag and alias always have a target.
            if (configuration.getCurrentUser() == null) {
                configuration.setCurrentUser(new TresOllosUser());
            }
            configuration.getCurrentUser().setAdmin(true);
            configuration.getCurrentUser().setAlias(alias);

            // Hub and service ids are written only after a service was selected; otherwise the
            // configuration keeps whatever ids it already held.
            if (selectedHub != null) {

                configuration.setHubId(selectedHub.getId());
                configuration.setServiceId(mMobileApiService.getId());
                SelectedServiceInteractor serviceInteractor = new SelectedServiceInteractor();
                serviceInteractor.setSelectedService(mContext, mMobileApiService);
            }


            // The updated configuration is saved before registration starts; this presenter is
            // passed as the callback, so the result comes back to onCreateSuccess or
            // onCreateError.
            ConfigurationManager.sharedInstance(mContext).setConfigurationData(configuration);
            Controller.getInstance().registerAdminDevice(this, mContext);
        } else {
            mListener.onError(0, "");
        }
    }

    public void onSelectedAvatar(String avatar) {
        selectedAvatar = avatar;
    }

    /**
     * The flag is kept in two places, the "SENSORS_RUNNING" preference and the SDK configuration,
     * and both are written on every call that finds a stored configuration.
     */
    public void setSharingData(boolean isSendData) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("SENSORS_RUNNING", isSendData).apply();
        TresOllosConfigurationData configuration =
                ConfigurationManager.sharedInstance(mContext).getConfigurationData();
        if (configuration != null) {
            configuration.setSharingSensorData(isSendData);
            ConfigurationManager.sharedInstance(mContext).setConfigurationData(configuration);
        }
    }

    /**
     * Opens the terms screen with TAC_MODE set to true in its arguments, while the slave flow
     * passes false.
     */
    public void onClickTermsAndConditions() {
        TermsAndConditionsFragment termsAndConditionsFragment =
                new TermsAndConditionsFragment();
        termsAndConditionsFragment.setAliasCommonFragmentListener(mCommonListener);
        Bundle bundle = new Bundle();
        bundle.putBoolean("TAC_MODE", true);
        termsAndConditionsFragment.setArguments(bundle);
        // Pushed where the alias screen is hosted: the start screen or the main one.
        if (mContext instanceof StartupListener) {
            ((StartupListener) mContext).onLoadFragment(R.id.startup_fragment_container, termsAndConditionsFragment, true);
        } else {
            // Hosts that are not a StartupListener get the fragment pushed through the Controller
            // with the tag eula.
            Controller.getInstance().pushFragment(termsAndConditionsFragment, "eula");
        }
    }

    /**
     * Create Device callback
     */
    @Override
    public void onCreateSuccess(MobileApiAdminDeviceResponse mobileApiAdminDeviceResponse) {

        // Device creation succeeded, so the EULA is accepted next with this presenter as callback;
        // the dialog stays open with a new message.
        mListener.showProgressDialog(mContext.getString(R.string.acept_eula));
        TresOllosManager.sharedInstance().acceptEula(this, mContext);
    }

    @Override
    public void onCreateError(TresOllosError tresOllosError) {
        // Ends the chain: no EULA or MQTT step follows a failed device creation.
        mListener.hideProgress();
        mListener.showError(14, mContext.getString(R.string.create_device_error));
    }

    /**
     * Fetches the MQTT credentials and completes the registration
     */
    private void getCredentialsMqtt() {

        mListener.startLoading(GET_MQTT);
        CredentialsMqttInteractor interactor = new CredentialsMqttInteractor(new PresenterListener<CredentialsMqttVO>() {
            @Override
            public void onSuccess(CredentialsMqttVO responseCredentialsMqtt) {

                // Each of the three writes uses its own apply, which saves asynchronously, and
                // onCompleteRegistrate is called right after without waiting for them.
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("enableMqtt", true).apply();
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("user_mqtt", responseCredentialsMqtt.getUser()).apply();
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("password_mqtt", responseCredentialsMqtt.getPassword()).apply();

                mListener.onCompleteRegistrate();
            }

            @Override
            public void onError(String msg) {
                // A credentials failure does not block registration: MQTT is only switched off and
                // the view is still told that registration completed.
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("enableMqtt", false).apply();
                mListener.onCompleteRegistrate();
            }
        }, mContext);
        interactor.getCredentialsMqtt();
    }

    @Override
    public void onGetSuccess() {
        // The EULA was accepted, so the dialog gives way to the MQTT loading indicator.
        mListener.hideProgress();
        mListener.startLoading(GET_MQTT);
        getCredentialsMqtt();
    }

    @Override
    public void onGetEulaOnMessage(MobileApiEula mobileApiEula) {

    }

    @Override
    public void onGetSucessError(TresOllosError tresOllosError) {
        mListener.hideProgress();
        // Continue even if the EULA fails
        getCredentialsMqtt();
    }

    /**
     * Unlike onGetSucessError, this path does not go on to MQTT; it only closes the dialog and
     * restarts the SDK through the Controller.
     */
    @Override
    public void onGetError(TresOllosError tresOllosError) {
        mListener.hideProgress();
        Controller.getInstance().startSDK(mContext);
    }


    /**
     * Requests the service's group in the background and closes the dialog on every outcome, then
     * remembers the service and its first hub for onSelectedAlias.
     */
    public void onSelectedServiceAndHub(MobileApiService mobileApiService) {

        try {
            mListener.showProgressDialog(mContext.getString(R.string.getData));
            TresOllosManager.sharedInstance().getServiceGroup(mContext, mobileApiService.getServiceGroupId(),
                    new TresOllosServiceGroupCallback() {
                        @Override
                        public void onGetServiceGroupSuccess() {
                            mListener.hideProgress();
                        }

                        @Override
                        public void onGetServiceGroupError(TresOllosError tresOllosError) {
                            mListener.hideProgress();
                        }

                        @Override
                        public void onGetServiceGroupFailure(TresOllosError tresOllosError) {
                            mListener.hideProgress();
                        }
                    });
        } catch (NullPointerException e) {
            // A NullPointerException while starting the request is logged and the stored
            // multi-service entry is cleared; the hub and service are still recorded below.
            Log.d(TAG, "isChechedServiceGroupId: " + Log.getStackTraceString(e));
            TresOllosConfigurationData configuration =
                    ConfigurationManager.sharedInstance(mContext).getConfigurationData();
            configuration.setMobileApiMultiService(null);
            ConfigurationManager.sharedInstance(mContext).setConfigurationData(configuration);
        }

        // Needs at least one hub id and uses only the first, so hub ids [h1, h2] give a selected
        // hub with h1; both fields are set whatever the service-group request later reports.
        selectedHub = new MobileApiHub(mobileApiService.getAlias(),
                mobileApiService.getCustomerKind(), mobileApiService.getHubIds().get(0));
        mMobileApiService = mobileApiService;
    }
    
}
