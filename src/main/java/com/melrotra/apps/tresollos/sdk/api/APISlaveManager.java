/*
 * Repeats part of APIManager against a separate host through APISlaveInterface: panic alerts,
 * triggers, device creation and location listing, each returned as a Call not yet run. Unlike
 * APIManager, it never sends a hub id. createDevice reads nothing from the stored configuration,
 * while the other methods read the session token when they are called.
 */
package com.melrotra.apps.tresollos.sdk.api;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiSensorData;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiSlaveDeviceResponse;
import com.melrotra.apps.tresollos.sdk.database.TresOllosOkHttpClient;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APISlaveManager {

    private APISlaveInterface apiSlaveInterface;

    public APISlaveManager() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://fdapi.vendor.example")
                .client(TresOllosOkHttpClient.sharedInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiSlaveInterface = retrofit.create(APISlaveInterface.class);
    }

    /**
     * Builds the SOS body from the stored sensor id exactly as APIManager.sendPanicAlert does, but
     * posts it with the token alone and no hub id.
     */
    public Call<ResponseBody> sendPanicAlert(Context context) {
        TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = configData.getSessionToken();
        String slaveHubUuid = configData.getSensorId();
        MobileApiSensorData body = new MobileApiSensorData(slaveHubUuid, "SOSAlert", "SOSAlert");
        return apiSlaveInterface.postSensorData("K", SdkConstants.getDeviceUuid(context), token, body);
    }

    /**
     * Forwards the caller's body unchanged, with only the stored token and the device UUID from
     * SdkConstants.
     */
    public Call<ResponseBody> sendTrigger(MobileApiSensorData body, Context context) {
        String token = ConfigurationManager.sharedInstance(context).getConfigurationData().getSessionToken();
        return apiSlaveInterface.postSensorData("K", SdkConstants.getDeviceUuid(context), token, body);
    }

    /**
     * The DeviceUuid header is the UUID inside the request body, not SdkConstants.getDeviceUuid,
     * so the header matches the device being registered. No Context or session token is needed;
     * the activation code goes into the path.
     */
    public Call<MobileApiSlaveDeviceResponse> createDevice(String activationCode, MobileApiDeviceRequest body) {
        return apiSlaveInterface.createDevice(body.getUuid(), "K", activationCode, body);
    }

    /**
     * Lists locations with only the device UUID and token, without the hub id that
     * APIManager.getLocations adds.
     */
    public Call<List<MobileApiLocation>> getLocations(Context context) {
        String token = ConfigurationManager.sharedInstance(context).getConfigurationData().getSessionToken();
        return apiSlaveInterface.getLocations(SdkConstants.getDeviceUuid(context), token);
    }
}
