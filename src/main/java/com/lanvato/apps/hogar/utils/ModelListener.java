package com.lanvato.apps.hogar.utils;

/**
 * Interfaz para facilitar los callbacks en los modelos
 */
public interface ModelListener<T> {

    /**
     * onSuccess delivers the typed result; onError delivers only a message.
     */
    void onSuccess(T response);

    void onError(String error);
}
