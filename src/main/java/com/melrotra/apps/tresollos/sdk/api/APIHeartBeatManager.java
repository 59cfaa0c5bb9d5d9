/*
 * Wraps APIHeartBeatInterface so that callers only supply a Context and the call-specific values,
 * while each method fills in the shared headers. Every method returns the Retrofit Call without
 * running it, so the caller decides whether to execute or enqueue it. The avatar methods read the
 * session token from ConfigurationManager at call time, so a token stored there after this manager
 * was built is still the one sent. The heartbeat uses the MQTT password given by its caller
 * instead of a token.
 */
package com.melrotra.apps.tresollos.sdk.api;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAvatar;
import com.melrotra.apps.tresollos.sdk.database.TresOllosOkHttpClient;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Manager for API calls related to Heartbeats, avatars and images
 */
public class APIHeartBeatManager {

    /**
     * Assigned once in the constructor and reused by every method, so all calls share one base URL
     * and one HTTP client.
     */
    private APIHeartBeatInterface apiInterface;

    public APIHeartBeatManager() {
        // Relative paths in the interface start with "/", so they resolve against the root of this
        // host. The Gson converter serializes the MobileApiAvatar body in setAvatar.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.sensors.example")
                .client(TresOllosOkHttpClient.sharedInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiInterface = retrofit.create(APIHeartBeatInterface.class);
    }

    /**
     * Fills the Operator header with the fixed value "K" and the DeviceUuid header from
     * SdkConstants for this Context.
     */
    public Call<ResponseBody> sendHeartbeat(Context context, String mqttPassword) {
        return  apiInterface.sendHearbeat("K", SdkConstants.getDeviceUuid(context), mqttPassword);
    }

    public Call<ResponseBody> getSensorAvatar(Context context, String backendSensorId) {
        // The configuration is looked up again on every call instead of being cached in a field,
        // so logins and logouts that change the token take effect immediately.
        TresOllosConfigurationData tresOllosConfig = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = tresOllosConfig.getSessionToken();
        // The t query value is the fixed string "life", the same one used by every other avatar
        // method here.
        return  apiInterface.getSensorAvatar("K", SdkConstants.getDeviceUuid(context), token, backendSensorId, "life");
    }

    public Call<ResponseBody> getSensorAvatarMarker(Context context, String backendSensorId) {
        TresOllosConfigurationData tresOllosConfig = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = tresOllosConfig.getSessionToken();
        return  apiInterface.getSensorAvatarMarker("K", SdkConstants.getDeviceUuid(context), token, backendSensorId, "life");
    }

    public Call<ResponseBody> getAvatar(Context context, String avatarName) {
        TresOllosConfigurationData tresOllosConfig = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = tresOllosConfig.getSessionToken();
        return  apiInterface.getAvatar("K", SdkConstants.getDeviceUuid(context), token, avatarName, "life");
    }

    /**
     * Same header and token handling as the getters. The avatar object becomes the request body
     * through the Gson converter installed in the constructor.
     */
    public Call<ResponseBody> setAvatar(Context context, String backendSensorId, MobileApiAvatar avatar) {
        TresOllosConfigurationData tresOllosConfig = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = tresOllosConfig.getSessionToken();
        return  apiInterface.setAvatar("K", SdkConstants.getDeviceUuid(context), token, backendSensorId, "life"  , avatar);
    }

    /**
     * The caller must build the RequestBody itself. The interface adds the PNG content type, and
     * no converter touches these bytes.
     */
    public Call<ResponseBody> setCustomAvatar(Context context, String backendSensorId, RequestBody avatar) {
        TresOllosConfigurationData tresOllosConfig = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = tresOllosConfig.getSessionToken();
        return  apiInterface.setCustomAvatar("K", SdkConstants.getDeviceUuid(context), token, backendSensorId, "life", avatar);
    }

}
