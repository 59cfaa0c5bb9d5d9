package com.lanvato.apps.hogar.data.datasources.net;

import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.Utils;

/**
 * Like MyConnectionListener, for a response of type T reported to a ModelListener of another
 * type S. Subclasses supply only onSuccess.
 */
public abstract class MyConnectionListenerDual<T, S> implements ConnectionListener<T> {

    private ModelListener<S> mListener;

    public MyConnectionListenerDual(ModelListener<S> mListener) {
        this.mListener = mListener;
    }

    @Override
    public abstract void onSuccess(T response);

    @Override
    public void onResponseError(int error) {
        mListener.onError(Utils.errorCodeToString(error));
    }

    @Override
    public void onFailure(String cause) {
        mListener.onError(Utils.errorCauseToString(cause));
    }
}
