/*
 * Builds and caches one Retrofit implementation of APIService, using the base path from
 * ApiEnvironmentHelper, Gson for bodies, and an OkHttp client that logs traffic and stamps the
 * Operator and auth headers on each request. The environment, token and device UUID are read only
 * when the instance is built, so clear() must run before the next getService for changed values to
 * take effect.
 */
package com.lanvato.apps.hogar.data.datasources.net;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private static APIService mService;

    public static APIService getService(Context context) {
        if (mService == null) mService = createService(APIService.class, ApiEnvironmentHelper.getCurrentEnvironmentBasePath(), context);
        return mService;
    }

    public static void clear() {
        mService = null;
    }

    private static <S> S createService(Class<S> serviceClass, String baseUrl, final Context context) {
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).client(getClient(context)).build().create(serviceClass);
    }

    private static OkHttpClient getClient(final Context context) {
        final String tokenId = MemCache.getInstance(context).getUserToken();
        final String uuid = MemCache.getInstance(context).getDeviceUuid();
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        httpClient.connectTimeout(3, TimeUnit.MINUTES);
        httpClient.readTimeout(3, TimeUnit.MINUTES);
        httpClient.writeTimeout(3, TimeUnit.MINUTES);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in the order they are added, so this logger records each
        // request before the header interceptor below modifies it, and its log lacks those
        // headers.
        httpClient.addInterceptor(logging);

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder().addHeader("Operator", "K");
                if(!("".equals(tokenId)) && !("".equals(uuid))){
                    // Token, a fixed Max-Results of 25 and DeviceUuid are added only when token
                    // and UUID are both non-empty. Header names are case-insensitive, so Token
                    // here and token in ImageGenerator are the same header.
                    builder = builder.addHeader("Token",tokenId).addHeader("Max-Results","25").addHeader("DeviceUuid",uuid);
                }
                Request request = builder.build();
                return chain.proceed(request);
            }
        });
        return httpClient.build();
    }
}
