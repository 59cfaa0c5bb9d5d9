/*
 * Declares the Retrofit endpoints of the backend's tenant-scoped mobile API: login, devices, hubs,
 * map items, sensors, rules, events, services, locations, ranges, exports and EULA acceptance.
 * Most methods take the tenant as the first path segment and identify the caller with Operator,
 * DeviceUuid and token headers. The exceptions are obtainToken, which has no tenant and no token;
 * postUser, which sends only the tenant and a body; and getConfiguration, whose absolute @Url
 * replaces the base URL entirely. Methods typed with a model class get their response deserialized
 * by the Retrofit instance's converter. Those returning ResponseBody hand back the raw bytes,
 * which the caller must read and close. Arguments are positional, so parameter order per method
 * matters.
 */
package com.melrotra.apps.tresollos.sdk.api;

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
import com.melrotra.apps.tresollos.sdk.model.TresOllosSensorConfiguration;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit Interface for the backend APIs
 */
public interface APIInterface {

    // WS Frontal
    @POST("/wscli/sso/login/")
    Call<FrontalWSLoginResponse> obtainToken(@Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,  @Body FrontalWSLoginRequest tokenWrapper);

    // User login
    @POST("/{tenant}/api/mobile/1/login")
    Call<UserLoginVO> postUser(@Path("tenant") String tenant,  @Body UserPostVO loginPost);

    // Devices
    @GET("/{tenant}/api/mobile/1/devices/credentials")
    Call<MobileApiCredentials> getCredentials(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String uuid, @Header("token") String token, @Query("deviceId") String deviceId);

    /**
     * Returns every device visible to this token in the tenant. The server decides the filtering,
     * since no query narrows it.
     */
    @GET("/{tenant}/api/mobile/1/devices")
    Call<List<MobileApiDevice>> getDevices(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid, @Header("token") String token);

    @GET("/{tenant}/api/mobile/1/hubs")
    Call<List<MobileApiHub>> getHubs(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid, @Header("token") String token);

    @POST("/{tenant}/api/mobile/1/devices?forceLite=true")
    Call<MobileApiAdminDeviceResponse> createDevice(@Path("tenant") String tenant, @Header("DeviceUuid") String deviceUuid, @Header("Operator") String operator, @Header("token") String token,
                                                    @Body MobileApiDeviceRequest body, @Query("hubId") String hubId);

    @GET("/{tenant}/api/mobile/1/map")
    Call<List<MobileApiItem>> getMobileItems(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid, @Header("token") String token);

    /**
     * Returns details for one device, chosen by the deviceId query, rather than the whole map list
     * from getMobileItems.
     */
    @GET("/{tenant}/api/mobile/1/map/details")
    Call<MobileApiItemStatus> getMobileItemStatus(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                                  @Header("token") String token, @Query("deviceId") String deviceId);

    /**
     * Retrofit writes the long date as its decimal digits in the date query parameter.
     */
    @GET("/{tenant}/api/mobile/1/devices/timeline")
    Call<MobileApiTimeline> getTimeline(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                        @Header("token") String token, @Query("deviceId") String deviceId, @Query("date") long date);

    @Headers("Content-Type: application/json")
    @POST("/{tenant}/api/mobile/1/devices/logout")
    Call<ResponseBody> logout(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid, @Header("token") String token, @Query("deviceId") String deviceId);

    // Sensors
    @POST("/{tenant}/api/mobile/1/hubs/sensors/measures/data/publish")
    Call<ResponseBody> postSensorData(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                      @Header("token") String token, @Query("hubId") String hubId, @Body MobileApiSensorData measures);

    /**
     * Takes hubId as a long, while most hub endpoints here take a String. The sensor filter goes
     * out under the query name sensorId.
     */
    @GET("/{tenant}/api/mobile/1/hubs/rules")
    Call<List<MobileApiRuleList>> getHubRules(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                              @Header("token") String token, @Query("hubId") long hubId, @Query("locale") String locale, @Query("sensorId") String sensor);

    /**
     * Unlike getHubRules, the sensor filter is sent under the query name sensor, so the two
     * endpoints cannot share a query-building helper unchanged.
     */
    @GET("/{tenant}/api/mobile/1/events")
    Call<List<MobileApiEvent>> getHubEvents(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                            @Header("token") String token, @Query("hubId") long hubId, @Query("locale") String locale, @Query("sensor") String sensor);

    // Services
    @GET("/{tenant}/api/mobile/1/services")
    Call<List<MobileApiService>> getServices(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid, @Header("token") String token);

    /**
     * Hits the same path as getServices but adds a lowercase serviceid query. It still returns a
     * list, so the caller picks the matching entry.
     */
    @GET("/{tenant}/api/mobile/1/services")
    Call<List<MobileApiService>> getService(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                            @Header("token") String token, @Query("serviceid") String serviceId);

    /**
     * Returns a single MobileApiMultiService for the given groupId, not a list.
     */
    @GET("/{tenant}/api/mobile/1/services/groups")
    Call<MobileApiMultiService> getServiceGroup(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                                @Header("token") String token, @Query("groupId") String groupId);


    // Location
    @GET("/{tenant}/api/mobile/1/locations")
    Call<List<MobileApiLocation>> getLocations(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                               @Header("token") String token, @Query("hubId") String hubId);

    /**
     * All sensor ids travel in one sensorIds query string, so the caller must join them into a
     * single value. The location itself goes in the body.
     */
    @POST("/{tenant}/api/mobile/1/locations/create")
    Call<ResponseBody> addLocation(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                   @Header("token") String token, @Query("hubId") String hubId, @Query("sensorIds") String sensorIds,
                                   @Query("locale") String locale, @Body MobileApiLocationRequest body);

    /**
     * The path uses the singular "location", unlike "locations/create". The int locationId selects
     * the record to overwrite with the body.
     */
    @PUT("/{tenant}/api/mobile/1/location/update")
    Call<ResponseBody> updateLocation(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                      @Header("token") String token, @Query("hubId") String hubId, @Query("locationId") int locationId,
                                      @Query("locale") String locale, @Body MobileApiLocationRequest body);

    /**
     * Identifies the location only by hubId and locationId query parameters, with no request body.
     */
    @DELETE("/{tenant}/api/mobile/1/location/delete")
    Call<ResponseBody> deleteLocation(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                      @Header("token") String token, @Query("hubId") String hubId, @Query("locationId") int locationId);

    // Range
    @GET("/{tenant}/api/mobile/1/hubs/sensors/ranges")
    Call<ResponseBody> getRange(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                @Header("token") String token, @Query("hubId") String hubId, @Query("sensorId") String sensorId);

    /**
     * The map body is serialized by the Retrofit instance's converter. Its keys become the
     * top-level entries of the body, each holding one MobileApiRange, for the sensor and measure
     * named in the query.
     */
    @PUT("/{tenant}/api/mobile/1/hubs/sensors/ranges/update")
    Call<ResponseBody> updateRange(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                   @Header("token") String token, @Query("hubId") String hubId,
                                   @Query("sensorId") String sensorId, @Query("measureName") String measureName,
                                   @Body Map<String,MobileApiRange> body);

    /**
     * Uses the same hubId, sensorId and measureName triple as updateRange to pick the range to
     * remove.
     */
    @DELETE("/{tenant}/api/mobile/1/hubs/sensors/ranges/delete")
    Call<ResponseBody> deleteRange(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                   @Header("token") String token, @Query("hubId") String hubId,
                                   @Query("sensorId") String sensorId, @Query("measureName") String measureName);



    // Sensor configuration from an absolute URL
    @GET
    Call<TresOllosSensorConfiguration> getConfiguration(@Url String url);

    // Activation code
    @Headers("Content-Type: application/json")
    @POST("/{tenant}/api/mobile/1/tokens")
    Call<MobileApiActivationCode> getActivationCode(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,@Header("token") String token, @Query("hubId") String hubId);

    /**
     * Starts an export for one sensor of a hub. The returned MobileApiCsvExport describes the
     * export record, while the CSV data comes later from getExport.
     */
    @POST("/{tenant}/api/mobile/1/hubs/sensors/exports")
    Call<MobileApiCsvExport> createExport(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                           @Header("token") String token, @Query("hubId") String hubId, @Query("sensorId") String sensorId, @Body MobileApiCsvExportRequest export);

    /**
     * Lists the export records of a hub, which supply the exportId values that getExport and
     * deleteExport need.
     */
    @GET("/{tenant}/api/mobile/1/hubs/exports")
    Call<List<MobileApiCsvExport>> getExports(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                                 @Header("token") String token, @Query("hubId") String hubId);

    /**
     * Returns the raw body, so the caller reads the CSV stream itself and must close the
     * ResponseBody when done.
     */
    @GET("/{tenant}/api/mobile/1/hubs/exports/csv")
    Call<ResponseBody> getExport(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                                 @Header("token") String token, @Query("hubId") String hubId, @Query("exportId") String exportId);

    /**
     * Goes to the csv/cancel path with DELETE and is keyed by the same hubId and exportId pair as
     * getExport.
     */
    @DELETE("/{tenant}/api/mobile/1/hubs/exports/csv/cancel")
    Call<ResponseBody> deleteExport(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid,
                                            @Header("token") String token, @Query("hubId") String hubId, @Query("exportId") String exportId);


    // EULA Accept
    @Headers("Content-Type: application/json")
    @POST("/{tenant}/api/mobile/1/eula/accept")
    Call<ResponseBody> acceptEula(@Path("tenant") String tenant, @Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid, @Header("token") String token);

}
