package com.lanvato.apps.hogar.utils;

import android.content.Context;

/**
 * Interfaz para facilitar los errores en los módulos
 */
public interface ErrorListener {

    /**
     * Carries a numeric code and message, with a Context for showing the error.
     */
    void onError(int errorCode, String errorMsg, Context context);
}
