/*
 * Keeps one Picasso instance whose downloads run through its own OkHttp client, so image requests
 * carry the same Operator, token and DeviceUuid headers as the API client. clear() drops the
 * instance so that the next getService builds a fresh one.
 */
package com.lanvato.apps.hogar.data.datasources.net;

import android.content.Context;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.lanvato.apps.hogar.data.MemCache;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageGenerator {

    private static Picasso picasso;

    public static Picasso getService(Context context) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context).downloader(new OkHttp3Downloader(getClient(context))).build();
        }
        return picasso;
    }

    public static void clear() {
        picasso = null;
    }

    private static OkHttpClient getClient(final Context context) {
        // Both values are read once here and captured by the interceptor, so after the token or
        // UUID changes, image requests keep the old values until clear() runs.
        final String tokenId = MemCache.getInstance(context).getUserToken();
        final String uuid = MemCache.getInstance(context).getDeviceUuid();
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        // Connect, read and write each get a three-minute timeout, matching ServiceGenerator's
        // client.
        httpClient.connectTimeout(3, TimeUnit.MINUTES);
        httpClient.readTimeout(3, TimeUnit.MINUTES);
        httpClient.writeTimeout(3, TimeUnit.MINUTES);

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder().addHeader("Operator", "K");
                // token and DeviceUuid are added only when both values are non-empty; otherwise
                // only the Operator header goes out.
                if(!("".equals(tokenId)) && !("".equals(uuid))){
                    builder = builder.addHeader("token",tokenId).addHeader("DeviceUuid",uuid);
                }
                Request request = builder.build();
                return chain.proceed(request);
            }
        });
        return httpClient.build();
    }
}
