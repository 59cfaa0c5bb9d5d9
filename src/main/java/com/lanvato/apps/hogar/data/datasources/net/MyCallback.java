/*
 * Adapts Retrofit's Callback to a ConnectionListener, routing each response or failure to exactly
 * one listener method.
 */
package com.lanvato.apps.hogar.data.datasources.net;

import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.controller.Controller;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCallback<T> implements Callback<T> {

    ConnectionListener<T> listener;

    public MyCallback(ConnectionListener<T> responseListener) {
        listener = responseListener;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // isSuccessful means a 2xx status; body() is null for 204 and 205, so onSuccess can
            // receive null.
            if (checkIsSubscriber(response.headers())) listener.onSuccess(response.body());
            // 123 marks a non-subscriber response
            else listener.onResponseError(123);
        } else {
            // A 403 reaches the listener the same way as other errors, but first stops the
            // Controller's waiting state and passes the request URL and status to
            // Utils.appendStringToFile.
            if (response.code() == 403) {
                Controller.getInstance().stopWaiting();
                Utils.appendStringToFile("Origen: "+call.request().url().toString()+" No se informa al usuario", response.code());
                listener.onResponseError(response.code());
            } else {
                listener.onResponseError(response.code());
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Passes the cause's toString when there is one, otherwise the throwable's message, which
        // may be null.
        listener.onFailure(t.getCause() != null ? t.getCause().toString() : t.getMessage());
    }

    private boolean checkIsSubscriber(Headers headerList) {
        return headerList.get("non-subscriber") == null || !headerList.get("non-subscriber").equals("true");
    }
}
