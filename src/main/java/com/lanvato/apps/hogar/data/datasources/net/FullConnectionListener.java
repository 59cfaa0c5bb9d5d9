/*
 * Same contract as ConnectionListener, except that onSuccess also receives the response headers.
 */
package com.lanvato.apps.hogar.data.datasources.net;

import okhttp3.Headers;

public interface FullConnectionListener<T> {

    void onSuccess(Headers headerList, T response);

    void onFailure(String cause);

    void onResponseError(int error);
}
