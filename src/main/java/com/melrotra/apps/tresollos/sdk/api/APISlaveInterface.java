/*
 * Declares three requests on the /slaveapi paths: device registration by activation code, sensor
 * data publishing and location listing.
 */
package com.melrotra.apps.tresollos.sdk.api;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiSensorData;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiSlaveDeviceResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface APISlaveInterface {

    /**
     * Sends no token header; the activation code goes into the path, with the device UUID and
     * operator as headers.
     */
    @POST("/slaveapi/mobile/1/user/{activationCode}/devices")
    Call<MobileApiSlaveDeviceResponse> createDevice(@Header("DeviceUuid") String uuid,
                                                    @Header("Operator") String operator,
                                                    @Path("activationCode") String code,
                                                    @Body MobileApiDeviceRequest body);

    /**
     * Header parameters are bound by position. Here operator comes before the device UUID, but in
     * createDevice it comes after, so callers must keep each method's own order.
     */
    @POST("/slaveapi/mobile/1/user/publish")
    Call<ResponseBody> postSensorData(@Header("Operator") String operator,
                                      @Header("DeviceUuid") String uuid,
                                      @Header("token") String token,
                                      @Body MobileApiSensorData body);

    /**
     * Sends only the device UUID and token headers, with no Operator header.
     */
    @GET("/slaveapi/mobile/1/locations")
    Call<List<MobileApiLocation>> getLocations(@Header("DeviceUuid") String uuid,
                                               @Header("token") String token);
}
