/*
 * Connects presenters to the MemCache singleton for user data. getUser registers this instance as
 * the callback, so the result reaches the constructor's listener. The static setters write to the
 * cache directly, with no callback.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.UserVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

public class UserInteractor implements ModelListener<UserVO> {

    private PresenterListener<UserVO> mListener;

    public UserInteractor(PresenterListener<UserVO>listener) {
        this.mListener = listener;
    }

    /**
     * Call service to obtain user info
     */
    public void getUser(Context context) {
        MemCache.getInstance(context).getUser(this);
    }

    public static void setUser(String user, Context context) {
        // Wraps the plain string in a new UserVO before caching it.
        MemCache.getInstance(context).setUser(new UserVO(user));
    }

    public static void setNifUser(String nifUser, Context context) {
        MemCache.getInstance(context).setNifUser(nifUser);
    }

    @Override
    public void onSuccess(UserVO response) {
        this.mListener.onSuccess(response);
    }

    @Override
    public void onError(String msg) {
        this.mListener.onError(msg);
    }
}
