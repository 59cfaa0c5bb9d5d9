package com.melrotra.apps.tresollos.sdk.database;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttp client of the SDK: APIManager, APIPublicManager, APISlaveManager and
 * APIHeartBeatManager all build their Retrofit on it, so cancelling its dispatcher cancels every
 * SDK call.
 * <p>
 * When the system property hogar.backend is set (e.g. http://127.0.0.1:8089), every request is
 * sent to that scheme, host and port, keeping its path and query; unset, requests go to the hosts
 * the managers name.
 * </p>
 */
public class TresOllosOkHttpClient {

    private static OkHttpClient sharedInstance;

    private TresOllosOkHttpClient() {
        throw new IllegalStateException("Utility class");
    }

    public static synchronized OkHttpClient sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new OkHttpClient.Builder()
                    .addInterceptor(new BackendInterceptor())
                    .build();
        }
        return sharedInstance;
    }

    /**
     * Reads the property on every request, so it holds whenever it is set.
     */
    private static class BackendInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String backend = System.getProperty("hogar.backend");
            if (backend != null && !backend.isEmpty()) {
                HttpUrl base = HttpUrl.parse(backend);
                if (base != null) {
                    HttpUrl url = request.url().newBuilder()
                            .scheme(base.scheme())
                            .host(base.host())
                            .port(base.port())
                            .build();
                    request = request.newBuilder().url(url).build();
                }
            }
            return chain.proceed(request);
        }
    }
}
