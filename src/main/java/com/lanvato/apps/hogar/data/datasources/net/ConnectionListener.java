/*
 * Callback contract for one API call's outcome: decoded body, failure cause text, or HTTP error
 * code.
 */
package com.lanvato.apps.hogar.data.datasources.net;

public interface ConnectionListener<T> {

    void onSuccess(T response);

    void onFailure(String cause);

    void onResponseError(int error);
}
