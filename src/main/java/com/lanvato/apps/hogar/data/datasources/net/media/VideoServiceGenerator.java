/*
 * Builds the Retrofit VideoApiService on the first getService call and keeps it in a static field,
 * so every caller shares one instance until clear() nulls it. The base URL is
 * BuildConfig.BASE_CROSS passed through ApiEnvironmentHelper.getBackendUrl, so the hogar.backend
 * property can swap its scheme, host and port. Every request then goes through an interceptor that
 * adds headers read from MemCache at send time.
 */
package com.lanvato.apps.hogar.data.datasources.net.media;

import android.content.Context;

import com.lanvato.apps.hogar.BuildConfig;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.data.datasources.net.ApiEnvironmentHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one VideoApiService (camera recording and audio) built like ServiceGenerator's client,
 * on the cross web service base. clear() makes the next call rebuild it.
 */
public class VideoServiceGenerator {

    private static VideoApiService mService;

    public static VideoApiService getService(Context context) {
        // The context of the first call is captured by the interceptor, and contexts passed on
        // later calls are ignored until clear() forces a rebuild.
        if (mService == null) {
            mService = new Retrofit.Builder().baseUrl(ApiEnvironmentHelper.getBackendUrl(BuildConfig.BASE_CROSS))
                    .addConverterFactory(GsonConverterFactory.create()).client(getClient(context)).build()
                    .create(VideoApiService.class);
        }
        return mService;
    }

    public static void clear() {
        mService = null;
    }

    private static OkHttpClient getClient(final Context context) {
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        // Connect, read and write each time out after three minutes.
        httpClient.connectTimeout(3, TimeUnit.MINUTES);
        httpClient.readTimeout(3, TimeUnit.MINUTES);
        httpClient.writeTimeout(3, TimeUnit.MINUTES);
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Read on every request, so a new session token is used without clear().
                String tokenId = MemCache.getInstance(context).getUserToken();
                String uuid = MemCache.getInstance(context).getDeviceUuid();
                Request.Builder builder = chain.request().newBuilder().addHeader("Operator", "K");
                // Token and DeviceUuid are added only when neither value is the empty string, so
                // with either one empty the request carries just the Operator header.
                if (!("".equals(tokenId)) && !("".equals(uuid))) {
                    builder = builder.addHeader("Token", tokenId).addHeader("DeviceUuid", uuid);
                }
                return chain.proceed(builder.build());
            }
        });
        return httpClient.build();
    }
}
