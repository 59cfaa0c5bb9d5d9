package com.melrotra.apps.tresollos.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.APIHeartBeatManager;
import com.melrotra.apps.tresollos.sdk.api.APIManager;
import com.melrotra.apps.tresollos.sdk.api.APIPublicManager;
import com.melrotra.apps.tresollos.sdk.api.APISlaveManager;
import com.melrotra.apps.tresollos.sdk.api.model.FrontalWSLoginRequest;
import com.melrotra.apps.tresollos.sdk.api.model.FrontalWSLoginResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiActivationCode;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAvatar;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCredentials;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExportRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEula;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEvent;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiHub;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiMultiService;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRange;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiSlaveDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimeline;
import com.melrotra.apps.tresollos.sdk.api.model.UserLoginVO;
import com.melrotra.apps.tresollos.sdk.api.model.UserPostVO;
import com.melrotra.apps.tresollos.sdk.database.TresOllosOkHttpClient;
import com.melrotra.apps.tresollos.sdk.intent.IoTGPSIntentService;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.model.TresOllosErrorCode;
import com.melrotra.apps.tresollos.sdk.model.TresOllosSensorConfiguration;
import com.melrotra.apps.tresollos.sdk.model.TresOllosUser;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.tresollos.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * Main class of the SDK. It contains the methods for the management of the TresOllos system, such
 * as the platform's BackEnd connections, GeoFences management, devices, Slave device connection, etc.
 * </p>
 * <p>
 * This class is a Singleton, to be used we must always use the instance provided by the method
 * {@link com.melrotra.apps.tresollos.sdk.manager.TresOllosManager#sharedInstance() sharedInstance()}.
 * Configuration values are stored through the
 * {@link com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager ConfigurationManager}.
 * </p>
 */
public class TresOllosManager {
    private final static String TAG = "TresOllosManager";
    private static TresOllosManager sharedInstance = null;

    /**
     * These managers are created once, when the class loads, and are shared by all calls.
     */
    private static APIManager apiManager = new APIManager();
    private static APISlaveManager apiSlaveManager = new APISlaveManager();
    private static APIHeartBeatManager apiHeartBeatManager = new APIHeartBeatManager();

    protected TresOllosManager() {
    }

    public static TresOllosManager sharedInstance() {
        // The instance is created on the first call and reused after that. The API managers are
        // static, so every instance shares them, including subclasses made through the protected
        // constructor.
        if (sharedInstance == null) {
            sharedInstance = new TresOllosManager();
        }
        return sharedInstance;
    }

    /**
     * Cancels any request launched through the main API manager
     */
    public void onCancelAllRequest () {
        // Only apiManager is asked to cancel. The Slave and HeartBeat managers are not called
        // here.
        apiManager.cancelAll();
    }

    /**
     * Registers an user in the platform.
     *
     * @param userPostVO Object with the user information.
     * @param callback Callback to manage the response.
     */
    public void postUser(UserPostVO userPostVO, Callback<UserLoginVO> callback) {
        // No 403 handling takes place here. The caller's callback receives the raw Retrofit
        // response.
        apiManager.postUser(userPostVO).enqueue(callback);
    }

    /**
     * Requests a session token from the platform for the given login request.
     *
     * @param request A request object with the credentials and user information.
     * @param context
     * @param callback Callback to manage the response
     */
    public void obtainToken(FrontalWSLoginRequest request, Context context, Callback<FrontalWSLoginResponse> callback) {
        // As with postUser, the caller's callback handles every response, including a 403.
        apiManager.obtainToken(request, context).enqueue(callback);
    }

    /**
     * <p>
     * Send an alert to the platform with the SOS information for the current device.
     * Admin users send it through the admin API, any other user through the Slave API.
     * </p>
     * <p>
     * The result of this operation can be a resolved or an error. In any case, we
     * notify the TresOllosCallback object.
     * </p>
     *
     * @param callback Callback to manage the response
     * @param context
     */
    public void sendPanicAlert(TresOllosCallback callback, Context context) {
        Call<ResponseBody> panicCall;
        boolean mustInform;
        try {
            // If the configuration or current user cannot be read, the catch below reports an
            // error to the callback. In that case nothing is sent.
            if (ConfigurationManager.sharedInstance(context).getConfigurationData().getCurrentUser().isAdmin()) {
                mustInform = false;
                panicCall = apiManager.sendPanicAlert(context);
            } else {
                // Non-admin users go through the Slave API. A 403 on that path cancels all pending
                // requests and is broadcast with MUST_INFORM set.
                mustInform = true;
                panicCall = apiSlaveManager.sendPanicAlert(context);
            }
        } catch (Exception e) {
            callback.onError(new TresOllosError(context, TresOllosErrorCode.ErrorOnSOSAlert));
            return;
        }
        panicCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                // A successful alert is reported with a null result object.
                callback.onSuccess(null, true);
            } else {
                if (response.code() == 403)
                    sendBroadcastError403(context, call.request().url().toString(), mustInform);
                callback.onError(new TresOllosError(context, TresOllosErrorCode.ErrorOnSOSAlert));
            }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                callback.onError(new TresOllosError(context, TresOllosErrorCode.ErrorOnSOSAlert));
            }
        });
    }

    /**
     * Retrieves the list of GeoFences enabled for the current user.
     * <p>
     *     This function is deprecated and replaced by {@link #getLocations(TresOllosLocationCallback, Context)}
     * </p>
     * @param callback Callback to manage the response.
     * @param context
     */
    @Deprecated
    public void getLocations(TresOllosCallback callback, Context context) {
        Call<List<MobileApiLocation>> getLocationsCall;
        boolean mustInform;
        try {
            // As in sendPanicAlert, the admin flag picks the API and decides whether a 403 cancels
            // all pending requests. If the user cannot be read, the method returns without calling
            // the callback.
            if (ConfigurationManager.sharedInstance(context).getConfigurationData().getCurrentUser().isAdmin()) {
                mustInform = false;
                getLocationsCall = apiManager.getLocations(context);
            } else {
                mustInform = true;
                getLocationsCall = apiSlaveManager.getLocations(context);
            }
        } catch (Exception e) {
            return;
        }
        getLocationsCall.enqueue(new Callback<List<MobileApiLocation>>() {
            @Override
            public void onResponse(@NonNull Call<List<MobileApiLocation>> call, @NonNull Response<List<MobileApiLocation>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body(), true);
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), mustInform);
                    callback.onError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingGeofences));
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<MobileApiLocation>> call, @NonNull Throwable t) {
                callback.onError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingGeofences));
            }
        });
    }

    /**
     * Retrieves a list of all GeoFences enabled for the current user. This function
     * replaces {@link #getLocations(TresOllosCallback, Context)}
     *
     * @param callback Callback to manage the response.
     * @param context
     */
    public void getLocations(TresOllosLocationCallback callback, Context context) {
        Call<List<MobileApiLocation>> getLocationsCall;
        boolean mustInform;
        try {
            // The same admin and Slave selection is used here. A failure to read the current user
            // is reported through onGetListError.
            if (ConfigurationManager.sharedInstance(context).getConfigurationData().getCurrentUser().isAdmin()) {
                mustInform = false;
                getLocationsCall = apiManager.getLocations(context);
            } else {
                mustInform = true;
                getLocationsCall = apiSlaveManager.getLocations(context);
            }
        } catch (Exception e) {
            callback.onGetListError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingGeofences));
            return;
        }
        getLocationsCall.enqueue(new Callback<List<MobileApiLocation>>() {
            @Override
            public void onResponse(@NonNull Call<List<MobileApiLocation>> call, @NonNull Response<List<MobileApiLocation>> response) {
            if (response.isSuccessful()) {
                callback.onGetListSuccess(response.body());
            } else {
                if (response.code() == 403)
                    sendBroadcastError403(context, call.request().url().toString(), mustInform);
                callback.onGetListError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingGeofences));
            }
            }

            @Override
            public void onFailure(@NonNull Call<List<MobileApiLocation>> call, @NonNull Throwable t) {
                Log.d(TAG, "onFailure: " + t.getLocalizedMessage());
                callback.onGetListError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingGeofences));
            }
        });
    }

    /**
     * Adds a new GeoFence to the current user, associated with the given devices.
     * @param location Object associate with the properties of the GeoFence.
     * @param devices
     * @param locale
     * @param callback Callback to manage the response.
     * @param context
     */
    public void addLocation(MobileApiLocation location, List<MobileApiDevice> devices, String locale, TresOllosLocationCallback callback, Context context) {
        // A null or empty device list is sent as an empty sensor id string. The locale is passed
        // through unchanged.
        apiManager.addLocation(location.getRequest(), getSensorIds(devices), locale, context).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callback.onListNewSucess();
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.onListNewError(new TresOllosError(context, TresOllosErrorCode.ErrorAddingNewLocation));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.d(TAG, "onFailure: " + t.getLocalizedMessage());
                callback.onListNewError(new TresOllosError(context, TresOllosErrorCode.ErrorAddingNewLocation));
            }
        });
    }

    /**
     * Update the properties of an exiting GeoFence.
     *
     * @param location Object associate with the properties of the GeoFence.
     * @param languageCode
     * @param callback Callback to manage the response
     * @param context
     */
    public void updateLocation(MobileApiLocation location, String languageCode, TresOllosLocationCallback callback, Context context) {
        // The GeoFence is identified by its own id. The request body comes from the same object.
        apiManager.updateLocation(location.getRequest(), location.getId(), languageCode, context).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                callback.onListUpdateSucess();
            } else {
                if (response.code() == 403)
                    sendBroadcastError403(context, call.request().url().toString(), false);
                callback.onListUpdateError(new TresOllosError(context, TresOllosErrorCode.ErrorUpdatingLocation));
            }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                callback.onListUpdateError(new TresOllosError(context, TresOllosErrorCode.ErrorUpdatingLocation));
            }
        });
    }

    /**
     * Aux method to retrieve a String with the Backend IDs separated by a ','.
     */
    private String getSensorIds(List<MobileApiDevice> devices) {
        // The result is empty when devices is null or empty. For one device it is that device's
        // id, with no separator.
        String sensorIds = "";
        if ((devices != null) && (!devices.isEmpty())) {
            if (devices.size() == 1) {
                sensorIds = devices.get(0).getBackendSensorId();
            } else {
                // For several devices every id gets a trailing comma, and the last comma is
                // removed afterwards. For example, ids "12", "34" and "56" become "12,34,56," and
                // then "12,34,56". Order follows the list, and duplicates are kept.
                StringBuilder sb = new StringBuilder();
                for (MobileApiDevice dev : devices) {
                    sb.append(dev.getBackendSensorId().concat(","));
                }
                sb.deleteCharAt(sb.length() - 1);
                sensorIds = sb.toString();
            }
        }
        return sensorIds;
    }

    /**
     * Deletes a GeoFence from the platform.
     *
     * @param idLocation Identifier of the GeoFence to be deleted.
     * @param callback Callback to manage the response.
     * @param context
     */
    public void deleteLocation (int idLocation, TresOllosLocationCallback callback, Context context) {
        apiManager.deleteLocation(idLocation, context).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                callback.onDeleteSuccess();
            } else {
                if (response.code() == 403)
                    sendBroadcastError403(context, call.request().url().toString(), false);
                callback.onDeleteError(new TresOllosError(context, TresOllosErrorCode.ErrorDeletingLocation));
            }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                callback.onDeleteError(new TresOllosError(context, TresOllosErrorCode.ErrorDeletingLocation));
            }
        });
    }

    /**
     * Retrieves an activation Code from the platform to tie a user to a Slave account.
     *
     * @param callback Callback to manage the response.
     * @param context
     */
    public void getActivationCode(TresOllosCallback callback, Context context) {
        apiManager.getActivationCode(context).enqueue(new Callback<MobileApiActivationCode>() {
            @Override
            public void onResponse(@NonNull Call<MobileApiActivationCode> call, @NonNull Response<MobileApiActivationCode> response) {
            if (response.isSuccessful()) {
                callback.onSuccess(response.body(), true);
            } else {
                if (response.code() == 403)
                    sendBroadcastError403(context, call.request().url().toString(), false);
                callback.onError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingActivationCode));
            }
            }

            @Override
            public void onFailure(@NonNull Call<MobileApiActivationCode> call, @NonNull Throwable t) {
                callback.onError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingActivationCode));
            }
        });
    }

    /**
     * Creates an admin Device in the platform. On success the returned sensor ID, Hub ID and
     * device are stored in the ConfigurationManager and the user is marked as admin.
     *
     * @param deviceVO Device with information about the physical device creating the device.
     * @param callback Callback to manage the response.
     * @param context
     */
    public void createAdminDevice(MobileApiDeviceRequest deviceVO, final TresOllosCreateDeviceCallback callback, final Context context) {
        apiManager.createDevice(deviceVO, context).enqueue(new Callback<MobileApiAdminDeviceResponse>() {
            @Override
            public void onResponse(@NonNull Call<MobileApiAdminDeviceResponse> call, @NonNull Response<MobileApiAdminDeviceResponse> response) {
            if (response.isSuccessful()) {
                saveCreationResponse(response.body(), context);
                callback.onCreateSuccess(response.body());
            } else {
                if (response.code() == 403)
                    sendBroadcastError403(context, call.request().url().toString(), true);
                callback.onCreateError(new TresOllosError(context, TresOllosErrorCode.ErrorCreatingAdminDevice));
            }
            }

            @Override
            public void onFailure(@NonNull Call<MobileApiAdminDeviceResponse> call, @NonNull Throwable t) {
            Log.d(TAG, "onFailure: " + Log.getStackTraceString(t));
            callback.onCreateError(new TresOllosError(context, TresOllosErrorCode.ErrorCreatingAdminDevice));
            }
        });
    }

    /**
     * Creates a Slave Device in the platform using an activation code. On success the
     * session_token and sensor ID are stored in the ConfigurationManager, the Hub ID and
     * admin device are cleared and the user is marked as non admin.
     *
     * @param activationCode Activation code provided on the MobileApiActivationCode
     * @param device
     * @param callback
     * @param context
     */
    public void createSlaveDevice(String activationCode, MobileApiDeviceRequest device, TresOllosCreateSlaveDeviceCallback callback, Context context) {
        apiSlaveManager.createDevice(activationCode, device).enqueue(new Callback<MobileApiSlaveDeviceResponse>() {

            @Override
            public void onResponse(@NonNull Call<MobileApiSlaveDeviceResponse> call, @NonNull Response<MobileApiSlaveDeviceResponse> response) {
            if (response.isSuccessful()) {
                saveActivationResponse(response.body(), context);
                callback.onCreateSuccess();
            } else {
                if (response.code() == 403)
                    sendBroadcastError403(context, call.request().url().toString(), true);
                callback.onCreateError(new TresOllosError(context, TresOllosErrorCode.ErrorRegisteringSlave));
            }
            }

            @Override
            public void onFailure(@NonNull Call<MobileApiSlaveDeviceResponse> call, @NonNull Throwable t) {
                Log.d(TAG, "onFailure: " + Log.getStackTraceString(t));
                callback.onCreateError(new TresOllosError(context, TresOllosErrorCode.ErrorRegisteringSlave));
            }
        });
    }

    /**
     * Stores the results of an admin-device created into the SDK.
     *
     * @param response The API MobileApiAdminDeviceResponse of the created Backend Sensor
     * @param context
     */
    private void saveCreationResponse(@NonNull MobileApiAdminDeviceResponse response, Context context) {
        //Fill SDK configuration object
        TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager
                .sharedInstance(context)
                .getConfigurationData();

        // The admin flag, sensor id, Hub id and admin device are all set before the single save.
        // refreshMqttCredentials and logout later read the admin device stored here.
        tresOllosConfigurationData.getCurrentUser().setAdmin(true);
        tresOllosConfigurationData.setSensorId(response.getBackendSensorId());
        tresOllosConfigurationData.setHubId(response.getHubId());
        tresOllosConfigurationData.setAdminDevice(response);

        //Saving local SDK configuration
        ConfigurationManager
                .sharedInstance(context)
                .setConfigurationData(tresOllosConfigurationData);
    }

    /**
     * Stores the results of the activation of a Slave device
     *
     * @param response The API MobileApiSlaveDeviceResponse of the created Backend Sensor
     * @param context
     */
    private void saveActivationResponse(MobileApiSlaveDeviceResponse response, Context context) {
        //Fill SDK configuration object
        TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager
                .sharedInstance(context)
                .getConfigurationData();

        // The Slave device's password is stored as the session token. The Hub id and admin device
        // are cleared, which leaves refreshMqttCredentials and the server logout with nothing to
        // do.
        tresOllosConfigurationData.getCurrentUser().setAdmin(false);
        tresOllosConfigurationData.setSessionToken(response.getPassword());
        tresOllosConfigurationData.setSensorId(response.getSensorId());
        tresOllosConfigurationData.setHubId(null);
        tresOllosConfigurationData.setAdminDevice(null);

        //Saving local SDK configuration
        ConfigurationManager
                .sharedInstance(context)
                .setConfigurationData(tresOllosConfigurationData);
    }

    /**
     * Returns a list of all Backend Sensors related with the current session_token.
     *
     * @param clearEmptyDevices Removes devices with sensorID null when true
     * @param callback Callback to manage the response.
     * @param context
     */
    public void getDevices(final boolean clearEmptyDevices, final TresOllosGetDevicesCallback callback, final Context context) {
        apiManager.getDevices(context).enqueue(new Callback<List<MobileApiDevice>>() {
            @Override
            public void onResponse(@NonNull Call<List<MobileApiDevice>> call, @NonNull Response<List<MobileApiDevice>> response) {
            if (response.isSuccessful()) {
                // When filtering is requested, a new list without devices that have a null backend
                // sensor id is passed. Otherwise the response list is passed as it is.
                callback.onGetDevicesSuccess(clearEmptyDevices ? clearNullDevices(response.body()) : response.body());
            } else {
                if (response.code() == 403)
                    sendBroadcastError403(context, call.request().url().toString(), false);
                callback.onGetDevicesError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingDevices));
            }
            }

            @Override
            public void onFailure(@NonNull Call<List<MobileApiDevice>> call, @NonNull Throwable t) {
                callback.onGetDevicesError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingDevices));
            }
        });
    }

    /**
     * Removes all devices from the list with no BackendSensorID
     */
    private List<MobileApiDevice> clearNullDevices(List<MobileApiDevice> inputList) {
        // The input order is kept. Devices with any non-null id, including an empty one, are kept.
        List<MobileApiDevice> resultList = new ArrayList<>();
        for(MobileApiDevice dev: inputList) {
        if (dev.getBackendSensorId() != null) {
            resultList.add(dev);
        }
        }
        return resultList;
    }

    /**
     * Retrieves the timeline information of a device for the given date.
     *
     * @param deviceId
     * @param date
     * @param callback Callback to manage the response.
     * @param context
     */
    public void getTimeline(String deviceId, long date, final TresOllosTimeLineCallback callback, Context context) {
        apiManager.getTimeline(deviceId, date, context).enqueue(new Callback<MobileApiTimeline>() {
            @Override
            public void onResponse(@NonNull Call<MobileApiTimeline> call, @NonNull Response<MobileApiTimeline> response) {
            if (response.isSuccessful()) {
                callback.onGetSuccess(response.body());
            } else {
                if (response.code() == 403)
                    sendBroadcastError403(context, call.request().url().toString(), false);
                callback.onGetListError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingTimeline));
            }
            }

            @Override
            public void onFailure(@NonNull Call<MobileApiTimeline> call, @NonNull Throwable t) {
                Log.d(TAG, "onFailure: " + t.getLocalizedMessage());
                callback.onGetListError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingTimeline));
            }
        });
    }

    /**
     * <p>
     * Asynchronously retrieves from the platform the sensor configuration for the current
     * User and stores it in the ConfigurationManager. If the request fails an empty
     * configuration is stored instead. When geofencing is disabled the cached geofencing
     * data is cleared.
     * </p>
     * @param context
     * @param callback Callback to manage the response.
     */
    public void startReadingSensors(Context context, @Nullable final TresOllosCallback callback) {
        // The configuration object is read once when the request is started, and the same object
        // is written back in every outcome.
        final TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        apiManager.getConfiguration().enqueue(new Callback<TresOllosSensorConfiguration>() {
            @Override
            public void onResponse(@NonNull Call<TresOllosSensorConfiguration> call, @NonNull Response<TresOllosSensorConfiguration> response) {
                if (response.isSuccessful()) {
                    if (null != callback) {
                        // The callback runs before the new configuration is stored. A listener
                        // that reads ConfigurationManager inside onSuccess still sees the previous
                        // sensor configuration.
                        callback.onSuccess(response.body(), true);
                    }
                    configurationData.setSensorConfiguration(response.body());
                    ConfigurationManager.sharedInstance(context).setConfigurationData(configurationData);
                    // This reads the configuration that was just stored. When geofencing is off,
                    // the last geofence id and action are wiped so they are not reused later.
                    if (!configurationData.getSensorConfiguration().getGeofenceEnabled()) {
                        clearLastGeofencingData(context);
                    }
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    // Both the HTTP-error path and the transport-failure path store an empty
                    // TresOllosSensorConfiguration instead of keeping the previous one. After a
                    // failed read, the stored configuration is always reset.
                    configurationData.setSensorConfiguration(new TresOllosSensorConfiguration());
                    ConfigurationManager.sharedInstance(context).setConfigurationData(configurationData);
                    if (null != callback) {
                        callback.onError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingConfiguration));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TresOllosSensorConfiguration> call, @NonNull Throwable t) {
                configurationData.setSensorConfiguration(new TresOllosSensorConfiguration());
                ConfigurationManager.sharedInstance(context).setConfigurationData(configurationData);
                if (null != callback) {
                    callback.onError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingConfiguration));
                }
            }
        });
    }

    /**
     * Deletes the formerly cached geofencing data, when {@link com.melrotra.apps.tresollos.sdk.model.TresOllosSensorConfiguration#getGeofenceEnabled() TresOllosSensorConfiguration.getGeofenceEnabled()}
     * is {@code false} this data should be removed.
     */
    private void clearLastGeofencingData(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("LAST_MEASSURES", Context.MODE_PRIVATE);
        // Putting a null string is the same as removing the key in SharedPreferences. Both keys
        // end up absent, not stored as empty.
        sharedPref.edit().putString("LAST_GEOFENCE_ID", null).apply();
        sharedPref.edit().putString("LAST_GEOFENCE_ACTION", null).apply();
    }

    /**
     * <p>
     * Launches a Service that will perform a single request for the sensors and
     * the location.
     * </p>
     * <p>
     * When the timestamp is greater than zero it is passed to the service as the
     * “TIMESTAMP” extra.
     * </p>
     *
     * @param tst Timestamp to send
     * @param context
     */
    public void sendCurrentLocationWithTimestamp(long tst, Context context) {
        Intent intent = new Intent(context, IoTGPSIntentService.class);
        // A timestamp of zero or below is not sent at all, so the service receives no TIMESTAMP
        // extra.
        if (tst > 0) {
            intent.putExtra("TIMESTAMP", tst);
        }
        // This starts the service with startService, and the service does the location and sensor
        // request.
        context.startService(intent);
    }

    /**
     * <p>
     * Overrides the IsAdmin value stored. We must take in
     * account that this setting only makes sense when applied
     * in conjunction with the right session_token and user information.
     * </p>
     * @param admin
     * @param context
     */
    public void toggleUserConfiguration(boolean admin, Context context) {
        TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager
                .sharedInstance(context).getConfigurationData();

        // If there is no stored configuration, or it has no user, a new configuration holding only
        // this user is stored. Every other field takes its default from
        // TresOllosConfigurationData.
        if ((null == tresOllosConfigurationData) ||
                (null == tresOllosConfigurationData.getCurrentUser())) {
            TresOllosUser user = new TresOllosUser();
            user.setAdmin(admin);
            tresOllosConfigurationData = new TresOllosConfigurationData();
            tresOllosConfigurationData.setCurrentUser(user);
            ConfigurationManager.sharedInstance(context).setConfigurationData(tresOllosConfigurationData);
        } else {
            // Only the admin flag changes here. The session token, sensor id and admin device stay
            // as they are, so they may no longer match the flag.
            tresOllosConfigurationData.getCurrentUser().setAdmin(admin);
            ConfigurationManager.sharedInstance(context).setConfigurationData(tresOllosConfigurationData);
        }
    }

    /**
     * Retrieves the EULA from the server
     */
    public void getEula(TresOllosEulaCallback callback, Context context) {
        // The arguments are fixed and do not depend on the user or the device. The context is used
        // only to build the error.
        new APIPublicManager().getApiInterface().getEula("life","K","es").enqueue(new Callback<MobileApiEula>() {
            @Override
            public void onResponse(@NonNull Call<MobileApiEula> call, @NonNull Response<MobileApiEula> response) {
                if (response.isSuccessful()) {
                    callback.onGetEulaOnMessage(response.body());
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.onGetSucessError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingEula));
                }
            }

            @Override
            public void onFailure(@NonNull Call<MobileApiEula> call, @NonNull Throwable t) {
                callback.onGetSucessError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingEula));
            }
        });
    }

    /**
     * Notify the server the EULA has been accepted
     */
    public void acceptEula(TresOllosEulaCallback callback, Context context) {
        apiManager.acceptEula(context).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // A successful acceptance goes to onGetSuccess. HTTP errors go to
                    // onGetSucessError, while transport failures go to onGetError.
                    callback.onGetSuccess();
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.onGetSucessError(new TresOllosError(context, TresOllosErrorCode.ErrorAcceptingEula));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                callback.onGetError(new TresOllosError(context, TresOllosErrorCode.ErrorAcceptingEula));
            }
        });
    }

    /**
     * Retrieves the events that have been recorded by the Hub.
     *
     * @param hubId
     * @param locale
     * @param sensorId
     * @param callback
     */
    public void getHubEvents (long hubId, String locale, String sensorId, final TresOllosEventsCallBack callback, Context context) {
        apiManager.getEvents(hubId, locale, sensorId, context).enqueue(new Callback<List<MobileApiEvent>>() {
            @Override
            public void onResponse(@NonNull Call<List<MobileApiEvent>> call, @NonNull Response<List<MobileApiEvent>> response) {
                if (response.isSuccessful()) {
                    // HTTP errors are reported through onErrorResponse, and transport failures
                    // through onError.
                    callback.onGetSuccess(response.body());
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.onErrorResponse(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingHubEvents));
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<MobileApiEvent>> call, @NonNull Throwable t) {
                callback.onError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingHubEvents));
            }
        });
    }

    /**
     * Requests the MQTT credentials for the given device and stores them in the preferences.
     *
     * @param sensorId
     * @param callback
     */
    public void getCredentials (String sensorId, final TresOllosCallback callback, Context context) {
        apiManager.getCredentials(sensorId, context).enqueue(new Callback<MobileApiCredentials>() {
            @Override
            public void onResponse(@NonNull Call<MobileApiCredentials> call, @NonNull Response<MobileApiCredentials> response) {
                if (response.isSuccessful()) {
                    // Credentials are saved before the callback runs. The callback is called even
                    // when saveCredentials skips saving because the context is null.
                    saveCredentials(response.body(), context);
                    callback.onSuccess(response.body(), true);
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), true);
                    callback.onError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingCredentials));
                }
            }

            @Override
            public void onFailure(@NonNull Call<MobileApiCredentials> call, @NonNull Throwable t) {
                callback.onError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingCredentials));
            }
        });
    }

    private void saveCredentials(MobileApiCredentials api, Context context) {
        // Without a context nothing is saved, and only a log line is written.
        if (context == null) {
            Log.d(TAG, "No podemos acceder a SharedPreferences");
        } else {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            // Each value is written through its own editor with apply(). The two writes are
            // therefore not one atomic change.
            sharedPref.edit().putString("user_mqtt", api.getUser()).apply();
            sharedPref.edit().putString("password_mqtt", api.getPassword()).apply();
        }
    }

    /**
     * Retrieves the MQTT credentials from the platform and updates them in the preferences
     * @param context
     */
    public void refreshMqttCredentials(final Context context) {
        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        // Nothing happens when there is no stored configuration or no admin device, which is the
        // case for Slave users. The result of the request is only logged.
        if ((configurationData != null) && (configurationData.getAdminDevice() != null)){
            String sensorId = configurationData.getAdminDevice().getId();
            // sharedInstance() returns the same singleton as this, so the request goes through the
            // same managers.
            TresOllosManager.sharedInstance().getCredentials(sensorId, new TresOllosCallback() {
                @Override
                public void onSuccess(Object object, boolean isNotCached) {
                    Log.d(TAG, "getCredentials -> OK");
                }

                @Override
                public void onError(TresOllosError error) {
                    Log.d(TAG, "getCredentials -> KO");
                }
            }, context);
        }
    }

    /**
     * Delivers a list of the metrics associate to the current user
     *
     * @param context
     * @param callback
     */
    public void getMobileItems(final TresOllosItemsCallback callback, final Context context) {
        apiManager.getMobileItems(context).enqueue(new Callback<List<MobileApiItem>>() {
            @Override
            public void onResponse(Call<List<MobileApiItem>> call, Response<List<MobileApiItem>> response) {
                if (response.isSuccessful()) {
                    // As with the other item and hub requests, an HTTP error and a transport
                    // failure reach different callback methods.
                    callback.onGetMobileItemsSuccess(response.body());
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.onErrorResponse(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingMobileItems));
                }
            }

            @Override
            public void onFailure(Call<List<MobileApiItem>> call, Throwable t) {
                callback.onError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingMobileItems));
            }
        });
    }

    /**
     * Retrieves the current status for the specific sensor reader
     * @param sensorId
     * @param callback
     * @param context
     */
    public void getMobileItemStatus(String sensorId, final TresOllosItemsCallback callback, final Context context) {
        apiManager.getMobileItemStatus(sensorId, context).enqueue(new Callback<MobileApiItemStatus>() {
            @Override
            public void onResponse(Call<MobileApiItemStatus> call, Response<MobileApiItemStatus> response) {
                if (response.isSuccessful()) {
                    callback.onGetMobileItemStatusSuccess(response.body());
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.onErrorResponse(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingMobileItemStatus));
                }
            }

            @Override
            public void onFailure(Call<MobileApiItemStatus> call, Throwable t) {
                callback.onError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingMobileItemStatus));
            }
        });
    }

    /**
     * Retrieves the current Hubs associated at the current user.
     *
     * @param context
     * @param callback
     */
    public void getHubs(final TresOllosHubsCallback callback, final Context context) {
        apiManager.getHubs(context).enqueue(new Callback<List<MobileApiHub>>() {
            @Override
            public void onResponse(Call<List<MobileApiHub>> call, Response<List<MobileApiHub>> response) {
                if (response.isSuccessful()) {
                    callback.onGetHubsSuccess(response.body());
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.onErrorResponse(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingHubs));
                }
            }

            @Override
            public void onFailure(Call<List<MobileApiHub>> call, Throwable t) {
                callback.onError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingHubs));
            }
        });
    }

    /**
     * Retrieves all services associate to the current user and sensor.
     *
     * @param context
     * @param callback
     */
    public void getServices(final Context context, final TresOllosServicesCallback callback) {
        apiManager.getServices(context).enqueue(new Callback<List<MobileApiService>>() {
            @Override
            public void onResponse(Call<List<MobileApiService>> call, Response<List<MobileApiService>> response) {
                if (response.isSuccessful()) {
                    // Aliases are filled in before the list is delivered. A 403 here cancels all
                    // pending requests.
                    callback.onGetServicesSuccess(cleanServices(response.body(), context));
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), true);
                    callback.onGetServicesError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingHubServices));
                }
            }

            @Override
            public void onFailure(Call<List<MobileApiService>> call, Throwable t) {
                Log.d(TAG, "onFailure: " + Log.getStackTraceString(t));
                callback.onGetServicesFailure(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingHubServices));
            }
        });
    }

    /**
     * Retrieves all the information and details associated with a specific service of the user and sensor
     *
     * @param context
     * @param serviceId
     * @param callback
     */
    public void getService(final Context context, String serviceId, final TresOllosServicesCallback callback) {
        apiManager.getService(context, serviceId).enqueue(new Callback<List<MobileApiService>>() {
            @Override
            public void onResponse(Call<List<MobileApiService>> call, Response<List<MobileApiService>> response) {
                if (response.isSuccessful()) {
                    callback.onGetServicesSuccess(cleanServices(response.body(), context));
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), true);
                    callback.onGetServicesError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingHubServices));
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<MobileApiService>> call, Throwable t) {
                // As in getServices, a transport failure goes to onGetServicesFailure.
                Log.d(TAG, "onLoginFailure: " + Log.getStackTraceString(t));
                callback.onGetServicesFailure(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingHubServices));
            }
        });
    }

    private List<MobileApiService> cleanServices(List<MobileApiService> services, Context context) {
        // The list is changed in place and the same instance is returned. A null alias is replaced
        // with the app name, and services with an alias are left as they are.
        for (MobileApiService serviceVO : services) {
            if (serviceVO.getAlias() == null) {
                serviceVO.setAlias(context.getResources().getString(R.string.app_name));
            }
        }
        return services;
    }

    public void getServiceGroup(final Context context, String groupId, final TresOllosServiceGroupCallback callback) {
        apiManager.getServiceGroup(context, groupId).enqueue(new Callback<MobileApiMultiService>() {
            @Override
            public void onResponse(@NonNull Call<MobileApiMultiService> call, @NonNull Response<MobileApiMultiService> response) {
                if (response.isSuccessful()) {
                    TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
                    // The fetched group replaces the stored one. On any error or failure the
                    // stored group is set to null, so an older group never outlives a failed
                    // refresh.
                    tresOllosConfigurationData.setMobileApiMultiService(response.body());
                    ConfigurationManager.sharedInstance(context).setConfigurationData(tresOllosConfigurationData);
                    Log.d(TAG, "onResponse: " + response.body().getTitle());
                    callback.onGetServiceGroupSuccess();
                } else {
                    TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
                    // The stored group is cleared before the error callback, so the callback
                    // already sees no group.
                    tresOllosConfigurationData.setMobileApiMultiService(null);
                    ConfigurationManager.sharedInstance(context).setConfigurationData(tresOllosConfigurationData);
                    if (response.code() == 403){
                        sendBroadcastError403(context, call.request().url().toString(), true);
                        Log.d(TAG, "onResponse: 403 getServiceGroup");
                    }
                    callback.onGetServiceGroupError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingServiceGroup));
                }
            }

            @Override
            public void onFailure(@NonNull Call<MobileApiMultiService> call, Throwable throwable) {
                Log.d(TAG, "onGetServiceGroupFailure: " + Log.getStackTraceString(throwable));
                TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
                tresOllosConfigurationData.setMobileApiMultiService(null);
                ConfigurationManager.sharedInstance(context).setConfigurationData(tresOllosConfigurationData);
                callback.onGetServiceGroupFailure(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingServiceGroup));
            }
        });
    }

    /**
     * Retrieves the range values of a sensor
     *
     * @param context
     * @param measure
     * @param callback
     */
    public void getRange(final Context context, final String sensorId, final String measure, final TresOllosRangesCallback callback) {
        apiManager.getRange(context, sensorId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // Reading the body as a string can throw IOException. That is reported as
                        // a range error, the same as an HTTP error.
                        callback.onGetRangeSuccess(extractRange(measure, response.body().string()));
                    } catch (IOException e) {
                        Log.d(TAG, "Imposible parsear la respuesta");
                        callback.onGetRangeError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingRange));
                    }
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.onGetRangeError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingRange));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                callback.onGetRangeFailure(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingRange));
            }
        });
    }

    /**
     * Parses the range of the given measure out of the range response.
     */
    private MobileApiRange extractRange(String measure, String defaultValues) {
        Log.d(TAG, "extractRange(" + measure + ", " + defaultValues + ")");
        // If any key is missing or has the wrong type, null is returned. getRange passes that null
        // to onGetRangeSuccess, not to an error callback.
        MobileApiRange response = null;
        try {
            JSONObject jsonObject = new JSONObject(defaultValues);
            // The range of the measure asked for, nested inside the object of the same name,
            // e.g. "Temperature" inside "Temperature".
            JSONObject measureObjet = jsonObject.getJSONObject(measure);
            JSONObject properties = measureObjet.getJSONObject(measure);
            boolean enabled = properties.getBoolean("enabled");
            // Read as double, so a min of 21.7 in the JSON stays 21.7.
            float min = (float) properties.getDouble("min");
            float max = (float) properties.getDouble("max");
            response = new MobileApiRange(enabled, min, max);
        } catch (JSONException e) {
            Log.d(TAG, "Imposible parsear la respuesta");
        }
        return response;
    }

    /**
     * Updates the range settings for a specific measure of a sensor
     *
     * @param context
     * @param measureName
     * @param ranges
     * @param callback
     */
    public void updateRange(final Context context, final String sensorId, final String measureName, Map<String, MobileApiRange> ranges, final TresOllosRangesCallback callback) {
        // The whole ranges map is sent for the named measure.
        apiManager.updateRange(context, sensorId, measureName, ranges).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callback.onUpdateRangeSuccess();
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.onUpdateRangeError(new TresOllosError(context, TresOllosErrorCode.ErrorUpdatingRange));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                callback.onUpdateRangeFailure(new TresOllosError(context, TresOllosErrorCode.ErrorUpdatingRange));
            }
        });
    }

    /**
     * Deletes a specific range associate to a sensorId and measure
     *
     * @param context
     * @param sensorId
     * @param measureName
     * @param callback
     */
    public void deleteRange(final Context context, final String sensorId, String measureName, final TresOllosRangesCallback callback) {
        apiManager.deleteRange(context, sensorId, measureName).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callback.onDeleteRangeSuccess();
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.onDeleteRangeError(new TresOllosError(context, TresOllosErrorCode.ErrorDeletingRange));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                callback.onDeleteRangeFailure(new TresOllosError(context, TresOllosErrorCode.ErrorDeletingRange));
            }
        });
    }

    /**
     * Retrieves the list of all the exports associated to the current user
     * @param context
     * @param callback
     */
    public void getExports(final Context context, final TresOllosExportsCallback callback) {
        apiManager.getExports(context).enqueue(new Callback<List<MobileApiCsvExport>>() {
            @Override
            public void onResponse(Call<List<MobileApiCsvExport>> call, Response<List<MobileApiCsvExport>> response) {
                if (response.isSuccessful()) {
                    // Exports follow the same pattern as the range calls. HTTP errors go to the
                    // Error methods, and transport failures go to the Failure methods.
                    callback.OnGetExportsSuccess(response.body());
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.OnGetExportsError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingExports));
                }
            }

            @Override
            public void onFailure(Call<List<MobileApiCsvExport>> call, Throwable throwable) {
                callback.OnGetExportsFailure(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingExports));
            }
        });
    }

    /**
     * Retrieves the export file of a specific exportId
     *
     * @param context
     * @param callback
     */
    public void getExport(final Context context, String exportId, final TresOllosExportsCallback callback) {
        apiManager.getExport(context, exportId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The body is passed on unread. Reading and closing it is left to the
                    // callback.
                    callback.OnGetExportSuccess(response.body());
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.OnGetExportError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingExport));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                callback.OnGetExportFailure(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingExport));
            }
        });
    }

    /**
     * Creates a new export file for the given backend sensorId and request.
     *
     * @param context
     * @param sensorId
     * @param request
     * @param callback
     */
    public void createExport(final Context context, String sensorId, MobileApiCsvExportRequest request, final TresOllosExportsCallback callback) {
        apiManager.createExport(context, sensorId, request).enqueue(new Callback<MobileApiCsvExport>() {
            @Override
            public void onResponse(Call<MobileApiCsvExport> call, Response<MobileApiCsvExport> response) {
                if (response.isSuccessful()) {
                    callback.OnCreateExportSuccess(response.body());
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.OnCreateExportError(new TresOllosError(context, TresOllosErrorCode.ErrorCreatingExport));
                }
            }

            @Override
            public void onFailure(Call<MobileApiCsvExport> call, Throwable throwable) {
                callback.OnCreateExportFailure(new TresOllosError(context, TresOllosErrorCode.ErrorCreatingExport));
            }
        });
    }

    /**
     * Deletes a specific exportId
     *
     * @param context
     * @param exportId
     * @param callback
     */
    public void deleteExport(final Context context, String exportId, final TresOllosExportsCallback callback) {
        apiManager.deleteExport(context, exportId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callback.OnDeleteExportSuccess();
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.OnDeleteExportError(new TresOllosError(context, TresOllosErrorCode.ErrorDeletingExport));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                callback.OnDeleteExportFailure(new TresOllosError(context, TresOllosErrorCode.ErrorDeletingExport));
            }
        });
    }

    /**
     * Retrieves the avatar image with the given name
     *
     * @param context
     * @param name
     * @param callback
     */
    public void getAvatar(final Context context, final String name, final TresOllosGetAvatarCallback callback) {
        apiHeartBeatManager.getAvatar(context, name).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // BitmapFactory.decodeStream returns null when the bytes are not a decodable
                    // image. The success callback can therefore receive a null bitmap.
                    Bitmap resBitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    callback.onGetAvatarSuccess(name, resBitmap);
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    // The name is passed as both the key and the second argument. getSensorAvatar
                    // passes null as the second argument.
                    callback.onGetAvatarError(name, name, new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingAvatar));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                callback.onGetAvatarError(name, name, new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingAvatar));
            }
        });
    }

    /**
     * Retrieves the avatar image of a sensor
     *
     * @param context
     * @param backendSensorId
     * @param callback
     */
    public void getSensorAvatar(final Context context, final String backendSensorId, final TresOllosGetAvatarCallback callback) {
        apiHeartBeatManager.getSensorAvatar(context, backendSensorId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // As in getAvatar, a response that cannot be decoded gives a null bitmap, and
                    // it is still passed to onGetAvatarSuccess.
                    Bitmap resBitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    callback.onGetAvatarSuccess(backendSensorId, resBitmap);
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.onGetAvatarError(backendSensorId, null, new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingAvatar));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                callback.onGetAvatarError(backendSensorId, null, new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingAvatar));
            }
        });
    }

    /**
     * Returns a bitmap of the avatar marker of a specific BackendSensorID
     *
     * @param context
     * @param backendSensorId
     * @param callback
     */
    public void getSensorAvatarMarker(final Context context, final String backendSensorId, final TresOllosGetAvatarMarkerCallback callback) {
        apiHeartBeatManager.getSensorAvatarMarker(context, backendSensorId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Success is reported with whatever decodeStream returns, including null for
                    // data that cannot be decoded.
                    Bitmap resBitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    callback.onGetAvatarMarkerSuccess(backendSensorId, resBitmap);
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.onGetAvatarMarkerError(backendSensorId, new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingAvatar));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                callback.onGetAvatarMarkerError(backendSensorId, new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingAvatar));
            }
        });
    }

    /**
     * Sets a new avatar of a sensor
     *
     * @param context
     * @param backendSensorId
     * @param mobileApiAvatar
     * @param callback
     */
    public void setAvatar(final Context context, final String backendSensorId, MobileApiAvatar mobileApiAvatar, final TresOllosSetAvatarCallback callback) {
        apiHeartBeatManager.setAvatar(context, backendSensorId, mobileApiAvatar).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callback.onSetAvatarSuccess();
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.onSetAvatarError(new TresOllosError(context, TresOllosErrorCode.ErrorSettingAvatar));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                callback.onSetAvatarError(new TresOllosError(context, TresOllosErrorCode.ErrorSettingAvatar));
            }
        });
    }

    /**
     * Sets a new avatar image of a sensor
     *
     * @param context
     * @param backendSensorId
     * @param file
     * @param callback
     */
    public void setCustomAvatar(final Context context, final String backendSensorId, File file, final TresOllosSetAvatarCallback callback) {
        RequestBody resquestBody;
        try (InputStream inputStream = new FileInputStream(file)) {
            // The buffer size is taken from available() before reading. The whole buffer, zeros
            // included, becomes the request body.
            byte[] buffer = new byte[inputStream.available()];
            // An empty buffer would make read() return 0 forever
            //noinspection StatementWithEmptyBody
            while (buffer.length > 0 && inputStream.read(buffer) != -1);
            resquestBody = RequestBody.create(MediaType.parse("application/octet-stream"), buffer);
        } catch (IOException e) {
            // If the file cannot be opened or read, the error callback runs synchronously and no
            // request is sent.
            Log.d(TAG, e.getLocalizedMessage());
            callback.onSetAvatarError(new TresOllosError(context, TresOllosErrorCode.ErrorSettingAvatar));
            return;
        }

        apiHeartBeatManager.setCustomAvatar(context, backendSensorId, resquestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callback.onSetAvatarSuccess();
                } else {
                    if (response.code() == 403)
                        sendBroadcastError403(context, call.request().url().toString(), false);
                    callback.onSetAvatarError(new TresOllosError(context, TresOllosErrorCode.ErrorSettingAvatar));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                callback.onSetAvatarError(new TresOllosError(context, TresOllosErrorCode.ErrorSettingAvatar));
            }
        });
    }

    /**
     * Broadcasts a 403 error. When finishSDK is true all pending requests are cancelled first.
     *
     * @param context
     * @param origin
     */
    private void sendBroadcastError403(Context context, String origin, boolean finishSDK) {
        if (finishSDK) {
            // This cancels every queued and running call on the shared OkHttp client, not just the
            // call that got the 403. Retrofit reports each cancelled call through its own
            // onFailure, so other pending operations end in their error callbacks. The cancelling
            // is done before the broadcast is sent.
            TresOllosOkHttpClient.sharedInstance().dispatcher().cancelAll();
        }
        Intent intent = new Intent();
        intent.setAction("com.melrotra.apps.tresollos.sdk.ERROR_403_INTENT");
        intent.putExtra("com.melrotra.apps.tresollos.sdk.ERROR_403_ORIGIN", origin);
        // The same flag that decides whether calls are cancelled is also sent as the MUST_INFORM
        // extra, so receivers can tell the two cases apart. Slave-side calls, device creation,
        // credentials and services pass true. Admin-side calls pass false.
        intent.putExtra("com.melrotra.apps.tresollos.sdk.ERROR_403_MUST_INFORM", finishSDK);
        context.sendBroadcast(intent);
    }

    /**
     * Performs the HTTP LogOut operation to the API.
     *
     * @param context
     * @param callback
     * @throws NullPointerException
     */
    public void logout(final Context context, final TresOllosCallback callback) throws NullPointerException {
        // A Slave user (saveActivationResponse has set the admin device to null), or one with no
        // stored configuration, has no device to log out on the server: the logout is done.
        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        if (configurationData == null || configurationData.getAdminDevice() == null) {
            callback.onSuccess(null, true);
            return;
        }
        String sensorId = String.valueOf(configurationData.getAdminDevice().getId());
        apiManager.postLogut(context, sensorId).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Logout is reported as done whatever HTTP status comes back. A non-success status
                // goes to onSuccess as well and is only logged, and no 403 broadcast is sent from
                // here. onError is reached only through onFailure, when no response arrives at
                // all.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body(), true);
                } else {
                    // Only the status code is logged. The caller cannot tell this case apart from
                    // success.
                    callback.onSuccess(response.body(), true);
                    Log.d(TAG, "onResponse: error code" + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.d(TAG, "onFailure: " + Log.getStackTraceString(t));
                callback.onError(new TresOllosError(context, TresOllosErrorCode.ErrorRetrievingLogout));
            }
        });
    }
}
