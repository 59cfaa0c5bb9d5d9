/*
 * Declares the Retrofit endpoints for the heartbeat and the avatar images, each answering with a
 * raw ResponseBody instead of a converted model. Every method sends the Operator and DeviceUuid
 * headers. All the avatar methods also send a token header and a t query value, and the heartbeat
 * sends an MqttPassword header in their place.
 */
package com.melrotra.apps.tresollos.sdk.api;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAvatar;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit Interface for the heartbeat and avatar APIs
 */
public interface APIHeartBeatInterface {

    /**
     * Sends no token, so this call authenticates only through the device UUID and the MQTT
     * password headers.
     */
    @GET("/heartbeat/")
    Call<ResponseBody> sendHearbeat(@Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid, @Header("MqttPassword") String mqttPassword);

    /**
     * Uses the same path template as getAvatar, so a sensor id and an avatar name compete for one
     * URL space on the server.
     */
    @GET("/avatar/{backendSensorId}")
    Call<ResponseBody> getSensorAvatar(@Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid, @Header("token") String token, @Path("backendSensorId") String backendSensorId, @Query("t") String t);

    @GET("/avatar/marker/{backendSensorId}")
    Call<ResponseBody> getSensorAvatarMarker(@Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid, @Header("token") String token, @Path("backendSensorId") String backendSensorId, @Query("t") String t);

    /**
     * The avatarName is URL-encoded by Retrofit before it fills the path segment.
     */
    @GET("/avatar/{avatarName}")
    Call<ResponseBody> getAvatar(@Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid, @Header("token") String token, @Path("avatarName") String avatarName,@Query("t") String t);

    /**
     * The MobileApiAvatar body is serialized by whatever converter the Retrofit instance has,
     * unlike setCustomAvatar.
     */
    @PUT("/avatar/{backendSensorId}/default")
    Call<ResponseBody> setAvatar(@Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid, @Header("token") String token, @Path("backendSensorId") String backendSensorId, @Query("t") String t, @Body MobileApiAvatar avatar);

    /**
     * The RequestBody is passed through unconverted, and the fixed Content-Type header declares
     * its bytes to be PNG.
     */
    @Headers({"Content-Type: image/png"})
    @PUT("/avatar/{backendSensorId}")
    Call<ResponseBody> setCustomAvatar(@Header("Operator") String operator, @Header("DeviceUuid") String deviceUuid, @Header("token") String token, @Path("backendSensorId") String backendSensorId, @Query("t") String t, @Body RequestBody avatar);
}
