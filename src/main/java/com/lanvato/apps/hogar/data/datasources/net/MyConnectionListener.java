/*
 * Abstract base that turns HTTP error codes and failure causes into messages with the app's Utils
 * and sends them to the wrapped ModelListener's onError, leaving onSuccess to subclasses.
 */
package com.lanvato.apps.hogar.data.datasources.net;

import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.Utils;

public abstract class MyConnectionListener<T> implements ConnectionListener<T> {

    private ModelListener<T> mListener;

    public MyConnectionListener(ModelListener<T> mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onResponseError(int error) {
        mListener.onError(Utils.errorCodeToString(error));
    }

    @Override
    public void onFailure(String cause) {
        mListener.onError(Utils.errorCauseToString(cause));
    }
}
