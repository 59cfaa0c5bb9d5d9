/*
 * Adapts Retrofit's Callback to a FullConnectionListener, so the success path receives the
 * response headers along with the body. Error and failure routing matches MyCallback, apart from
 * the extra 403 handling there.
 */
package com.lanvato.apps.hogar.data.datasources.net;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FullCallbackMeasures<T> implements Callback<T> {

    FullConnectionListener<T> listener;

    public FullCallbackMeasures(FullConnectionListener<T> responseListener) {
        listener = responseListener;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            if (checkIsSubscriber(response.headers())) listener.onSuccess(response.headers(), response.body());
            // 123 marks a non-subscriber response
            else listener.onResponseError(123);
        } else listener.onResponseError(response.code());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Prefers the cause's toString, which includes its class name; with no cause it passes the
        // message, which may be null.
        listener.onFailure(t.getCause() != null ? t.getCause().toString() : t.getMessage());
    }

    public boolean checkIsSubscriber(Headers headerList) {
        // Only an exact, case-sensitive true value marks a non-subscriber: a missing header, false
        // or TRUE all count as subscribed.
        return headerList.get("non-subscriber") == null || !headerList.get("non-subscriber").equals("true");
    }
}
