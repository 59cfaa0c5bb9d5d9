/*
 * Retrofit endpoints for one camera, chosen by the id put into each path; every call gives back an
 * unparsed ResponseBody.
 */
package com.lanvato.apps.hogar.data.datasources.net.media;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

public interface VideoApiService {
    @GET("live/{idCamara}/rec")
    Call<ResponseBody> startRecording(@Path("idCamara") String idCamara);

    @GET("live/{idCamara}/rec_stop")
    Call<ResponseBody> stopRecording(@Path("idCamara") String idCamara);

    /**
     * Sent as a multipart PUT, and each map entry becomes one part named by its key.
     */
    @Multipart
    @PUT("audio/{idCamara}")
    Call<ResponseBody> uploadAudio(@Path("idCamara") String idCamara,@PartMap Map<String, RequestBody> filename);
}
