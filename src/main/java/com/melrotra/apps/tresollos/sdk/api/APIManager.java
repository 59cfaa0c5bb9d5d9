/*
 * Wraps a Retrofit client for the main mobile API. Each public method reads what it needs from the
 * stored configuration, adds the device UUID and fixed literal values, and returns a Call that has
 * not been run yet, so the caller must enqueue or execute it. Most methods take the session token
 * from ConfigurationManager's configuration data, many also take the hub id, and sendPanicAlert
 * also reads the sensor id to build its body. These values are read when a method runs, so a Call
 * built before the configuration changes keeps the older token and ids.
 */
package com.melrotra.apps.tresollos.sdk.api;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.FrontalWSLoginRequest;
import com.melrotra.apps.tresollos.sdk.api.model.FrontalWSLoginResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiActivationCode;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCredentials;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExportRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEvent;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiHub;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocationRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiMultiService;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRange;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRuleList;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiSensorData;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimeline;
import com.melrotra.apps.tresollos.sdk.api.model.UserLoginVO;
import com.melrotra.apps.tresollos.sdk.api.model.UserPostVO;
import com.melrotra.apps.tresollos.sdk.database.TresOllosOkHttpClient;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosSensorConfiguration;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIManager {

    /**
     * Proxy that Retrofit builds from APIInterface in the constructor; every request method below
     * delegates to it.
     */
    private APIInterface apiInterface;

    /**
     * Each instance builds its own Retrofit object with a fixed base address and a Gson converter.
     * Model result types are parsed from JSON, while ResponseBody results reach the caller
     * unparsed. The OkHttp client comes from TresOllosOkHttpClient.sharedInstance(), which
     * APIPublicManager and APISlaveManager also pass to their builders.
     */
    public APIManager() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://frontalws.vendor.example")
                .client(TresOllosOkHttpClient.sharedInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiInterface = retrofit.create(APIInterface.class);
    }
    /**
     * Cancels every call queued or running on the OkHttp client returned by sharedInstance(). The
     * other managers build on the client from that same method, so their requests are not limited
     * to what this class sent and may be cancelled as well.
     */
    public void cancelAll () {
        TresOllosOkHttpClient.sharedInstance().dispatcher().cancelAll();
    }
    /**
     * Reads nothing from ConfigurationManager, so it works with no stored session; only the
     * literal "K", the device UUID from SdkConstants and the caller's body are sent.
     */
    public Call<FrontalWSLoginResponse> obtainToken(FrontalWSLoginRequest body, Context context) {
        return apiInterface.obtainToken("K", SdkConstants.getDeviceUuid(context), body);
    }

    /**
     * Needs no Context, device UUID or session token; only the literal "life" goes with the body.
     */
    public Call<UserLoginVO> postUser(UserPostVO body) {
        return apiInterface.postUser("life", body);
    }

    /**
     * Token and hub id come from the same configuration object. The argument order here differs
     * from the other methods: the device UUID comes before "K", and the body comes before the hub
     * id. An edit must follow APIInterface's parameter order, not the pattern the rest of this
     * file uses.
     */
    public Call<MobileApiAdminDeviceResponse> createDevice(MobileApiDeviceRequest body, Context context) {
        TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = configData.getSessionToken();
        String adminHubUuid = configData.getHubId();
        return apiInterface.createDevice("life", SdkConstants.getDeviceUuid(context), "K", token, body, adminHubUuid);
    }

    public Call<ResponseBody> sendPanicAlert(Context context) {
        TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = configData.getSessionToken();
        String adminHubUuid = configData.getHubId();
        String slaveHubUuid = configData.getSensorId();
        // The body is built here from the stored sensor id with two fixed "SOSAlert" values and
        // then goes to the same postSensorData endpoint as sendTrigger. The hub id travels as a
        // separate argument, which APISlaveManager's version of this method does not send.
        MobileApiSensorData body = new MobileApiSensorData(slaveHubUuid, "SOSAlert", "SOSAlert");
        return apiInterface.postSensorData("life", "K", SdkConstants.getDeviceUuid(context), token, adminHubUuid, body);
    }

    /**
     * Same request as sendPanicAlert, but the caller supplies the body; no sensor id is read from
     * configuration.
     */
    public Call<ResponseBody> sendTrigger(MobileApiSensorData body, Context context) {
        TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = configData.getSessionToken();
        String adminHubUuid = configData.getHubId();
        return apiInterface.postSensorData("life", "K", SdkConstants.getDeviceUuid(context), token, adminHubUuid, body);
    }

    public Call<List<MobileApiLocation>> getLocations(Context context) {
        TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = configData.getSessionToken();
        String adminHubUuid = configData.getHubId();
        return apiInterface.getLocations("life", "K", SdkConstants.getDeviceUuid(context), token, adminHubUuid);
    }

    /**
     * sensorIds is a single string passed unchanged, so any joining of several ids is the caller's
     * job; lang and body are forwarded as given, next to the stored hub id.
     */
    public Call<ResponseBody> addLocation(MobileApiLocationRequest body, String sensorIds, String lang, Context context) {
        TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = configData.getSessionToken();
        String adminHubUuid = configData.getHubId();
        return apiInterface.addLocation("life", "K", SdkConstants.getDeviceUuid(context), token, adminHubUuid, sensorIds, lang, body);
    }

    /**
     * locationId selects the location in the request; lang and body go through unchanged, just as
     * in addLocation.
     */
    public Call<ResponseBody> updateLocation(MobileApiLocationRequest body, int locationId, String lang, Context context) {
        TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = configData.getSessionToken();
        String adminHubUuid = configData.getHubId();
        return apiInterface.updateLocation("life", "K", SdkConstants.getDeviceUuid(context), token, adminHubUuid, locationId, lang, body);
    }

    public Call<ResponseBody> deleteLocation(int locationId, Context context) {
        TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = configData.getSessionToken();
        String adminHubUuid = configData.getHubId();
        return apiInterface.deleteLocation("life", "K", SdkConstants.getDeviceUuid(context), token, adminHubUuid, locationId);
    }

    /**
     * Unlike the location methods above, this sends only the session token, with no hub id.
     */
    public Call<List<MobileApiDevice>> getDevices(Context context) {
        String token = ConfigurationManager.sharedInstance(context).getConfigurationData().getSessionToken();
        return apiInterface.getDevices("life", "K", SdkConstants.getDeviceUuid(context), token);
    }

    /**
     * date is passed on without conversion, so the caller must supply it in the unit the endpoint
     * takes.
     */
    public Call<MobileApiTimeline> getTimeline(String deviceId, long date, Context context) {
        String token = ConfigurationManager.sharedInstance(context).getConfigurationData().getSessionToken();
        return apiInterface.getTimeline("life", "K", SdkConstants.getDeviceUuid(context), token, deviceId, date);
    }

    /**
     * Like postUser it needs no Context. It sends no token or device UUID, only a complete address
     * string, and its result is parsed into the SDK's TresOllosSensorConfiguration model.
     */
    public Call<TresOllosSensorConfiguration> getConfiguration() {
        return apiInterface.getConfiguration("https://fdweb.vendor.example/mobile/features.json");
    }

    public Call<MobileApiActivationCode> getActivationCode(Context context) {
        TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = configData.getSessionToken();
        String adminHubUuid = configData.getHubId();
        return apiInterface.getActivationCode("life", "K", SdkConstants.getDeviceUuid(context), token, adminHubUuid);
    }

    /**
     * hubId is a long from the caller, not the stored hub id string, so events can be requested
     * for any hub id the caller holds. lang and sensorId are forwarded as given.
     */
    public Call<List<MobileApiEvent>> getEvents(long hubId, String lang, String sensorId, Context context) {
        String token = ConfigurationManager.sharedInstance(context).getConfigurationData().getSessionToken();
        return apiInterface.getHubEvents("life", "K", SdkConstants.getDeviceUuid(context), token, hubId, lang, sensorId);
    }

    /**
     * Takes the same parameters as getEvents and forwards them in the same order to the rules
     * request.
     */
    public Call<List<MobileApiRuleList>> getRules(long hubId,String lang, String sensorId, Context context) {
        String token = ConfigurationManager.sharedInstance(context).getConfigurationData().getSessionToken();

        return apiInterface.getHubRules("life", "K", SdkConstants.getDeviceUuid(context), token, hubId,lang, sensorId);
    }

    public Call<ResponseBody> acceptEula(Context context) {
        String token = ConfigurationManager.sharedInstance(context).getConfigurationData().getSessionToken();
        return apiInterface.acceptEula("life", "K", SdkConstants.getDeviceUuid(context), token);
    }

    /**
     * Two UUIDs are sent: the calling device's, taken from SdkConstants, and the deviceUuid
     * argument, a separate value chosen by the caller.
     */
    public Call<MobileApiCredentials> getCredentials(String deviceUuid, Context context) {
        String token = ConfigurationManager.sharedInstance(context).getConfigurationData().getSessionToken();
        return apiInterface.getCredentials("life", "K", SdkConstants.getDeviceUuid(context), token, deviceUuid);
    }

    public Call<List<MobileApiItem>> getMobileItems(Context context) {
        String token = ConfigurationManager.sharedInstance(context).getConfigurationData().getSessionToken();
        return apiInterface.getMobileItems("life", "K", SdkConstants.getDeviceUuid(context), token);
    }

    public Call<MobileApiItemStatus> getMobileItemStatus(String itemId, Context context) {
        String token = ConfigurationManager.sharedInstance(context).getConfigurationData().getSessionToken();
        return apiInterface.getMobileItemStatus("life", "K", SdkConstants.getDeviceUuid(context), token, itemId);
    }

    public Call<List<MobileApiHub>> getHubs(Context context) {
        String token = ConfigurationManager.sharedInstance(context).getConfigurationData().getSessionToken();
        return apiInterface.getHubs("life", "K", SdkConstants.getDeviceUuid(context), token);
    }

    public Call<List<MobileApiService>> getServices(Context context) {
        String token = ConfigurationManager.sharedInstance(context).getConfigurationData().getSessionToken();
        return apiInterface.getServices("life", "K", SdkConstants.getDeviceUuid(context), token);
    }

    /**
     * Context comes first here, unlike most methods above. The single idService still yields a
     * List result.
     */
    public Call<List<MobileApiService>> getService(Context context, String idService) {
        String token = ConfigurationManager.sharedInstance(context).getConfigurationData().getSessionToken();
        return apiInterface.getService("life", "K", SdkConstants.getDeviceUuid(context), token,idService);
    }

    public Call<MobileApiMultiService> getServiceGroup(Context context, String idGroup) {
        String token = ConfigurationManager.sharedInstance(context).getConfigurationData().getSessionToken();
        return apiInterface.getServiceGroup("life", "K", SdkConstants.getDeviceUuid(context), token,idGroup);
    }

    /**
     * Returns the raw ResponseBody, so the caller parses it; only updateRange types range data,
     * and only on the way in.
     */
    public Call<ResponseBody> getRange(Context context, String sensorId) {
        TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = configData.getSessionToken();
        String adminHubUuid = configData.getHubId();
        return apiInterface.getRange("life", "K", SdkConstants.getDeviceUuid(context), token, adminHubUuid, sensorId);
    }

    /**
     * The Gson converter serialises the ranges map as given, keyed by its strings. sensorId and
     * measurename are forwarded unchanged next to the stored hub id.
     */
    public Call<ResponseBody> updateRange(Context context, String sensorId, String measurename, Map<String, MobileApiRange> ranges) {
        TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = configData.getSessionToken();
        String adminHubUuid = configData.getHubId();
        return apiInterface.updateRange("life", "K", SdkConstants.getDeviceUuid(context), token, adminHubUuid, sensorId,measurename, ranges);
    }

    public Call<ResponseBody> deleteRange(Context context, String sensorId, String measurename) {
        TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = configData.getSessionToken();
        String adminHubUuid = configData.getHubId();
        return apiInterface.deleteRange("life", "K", SdkConstants.getDeviceUuid(context), token, adminHubUuid, sensorId, measurename);
    }

    public Call<List<MobileApiCsvExport>> getExports(Context context) {
        TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = configData.getSessionToken();
        String adminHubUuid = configData.getHubId();
        return apiInterface.getExports("life", "K", SdkConstants.getDeviceUuid(context), token, adminHubUuid);
    }

    /**
     * Returns an unparsed ResponseBody, unlike getExports and createExport, which yield
     * MobileApiCsvExport models, so the export content reaches the caller as a raw stream.
     */
    public Call<ResponseBody> getExport(Context context, String exportId) {
        TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = configData.getSessionToken();
        String adminHubUuid = configData.getHubId();
        return apiInterface.getExport("life", "K", SdkConstants.getDeviceUuid(context), token, adminHubUuid, exportId);
    }

    public Call<MobileApiCsvExport> createExport(Context context, String sensorId, MobileApiCsvExportRequest body) {
        TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = configData.getSessionToken();
        String adminHubUuid = configData.getHubId();
        return apiInterface.createExport("life", "K", SdkConstants.getDeviceUuid(context), token, adminHubUuid, sensorId, body);
    }

    public Call<ResponseBody> deleteExport(Context context, String exportId) {
        TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        String token = configData.getSessionToken();
        String adminHubUuid = configData.getHubId();
        return apiInterface.deleteExport("life", "K", SdkConstants.getDeviceUuid(context), token, adminHubUuid, exportId);
    }

    /**
     * uuid is sent separately from the device UUID taken from SdkConstants. The stored session
     * token is read but not cleared here, so any local sign-out state is left for the caller to
     * reset.
     */
    public Call<ResponseBody> postLogut(Context context, String uuid) {
        String token = ConfigurationManager.sharedInstance(context).getConfigurationData().getSessionToken();
        return apiInterface.logout("life", "K", SdkConstants.getDeviceUuid(context), token, uuid);
    }
}
