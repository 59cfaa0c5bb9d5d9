/*
 * Callback for a typed response, plus the error callbacks inherited from ErrorListener.
 */
package com.lanvato.apps.hogar.utils;

public interface SimpleListener<T> extends ErrorListener {
    void onResponse(T response);
}
