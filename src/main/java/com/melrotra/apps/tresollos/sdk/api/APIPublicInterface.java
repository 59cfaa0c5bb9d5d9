/*
 * Declares the EULA request, which needs no token or device UUID: the tenant goes into the path,
 * plus an Operator header and a locale query parameter.
 */
package com.melrotra.apps.tresollos.sdk.api;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEula;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIPublicInterface {

    @GET("/{tenant}/api/mobile-public/1/eula")
    Call<MobileApiEula> getEula(@Path("tenant") String tenant,
                                @Header("Operator") String operator,
                                @Query("locale") String locale);
}
