/*
 * Builds a Retrofit client for the public EULA endpoint on its own base address and shares one
 * instance through getInstance. getInstance creates that instance on first use and returns the
 * same object afterwards; the public constructor still allows separate instances.
 */
package com.melrotra.apps.tresollos.sdk.api;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEula;
import com.melrotra.apps.tresollos.sdk.database.TresOllosOkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIPublicManager {

    private static APIPublicManager instance;
    private APIPublicInterface apiInterface;

    public APIPublicManager() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://controlr.vendor.example")
                .client(TresOllosOkHttpClient.sharedInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiInterface = retrofit.create(APIPublicInterface.class);
    }

    public static APIPublicManager getInstance() {
        if (instance == null) {
            instance = new APIPublicManager();
        }
        return instance;
    }

    public APIPublicInterface getApiInterface() {
    return apiInterface;
    }

    /**
     * Sends tenant "life", operator "K" and locale "es" every time, so the caller cannot choose
     * them.
     */
    public Call<MobileApiEula> getEula() {
        return apiInterface.getEula("life", "K", "es");
    }
}
