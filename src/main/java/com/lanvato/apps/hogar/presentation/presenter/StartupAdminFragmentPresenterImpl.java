/*
 * Builds a login request from the typed user and password plus app constants and hands it to the
 * cache's token call. Success gives the listener a new alias screen; failure forwards the error
 * text.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.FrontalWSLoginRequest;
import com.melrotra.apps.tresollos.sdk.api.model.FrontalWSLoginResponse;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.presentation.listener.StartupAdminFragmentListener;
import com.lanvato.apps.hogar.presentation.view.AliasFragment;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.SpecificConstants;

/**
 * Logs the admin in with user and password; on success the alias screen follows, as after the
 * sign-in app's token.
 */
public class StartupAdminFragmentPresenterImpl implements StartupAdminFragmentPresenter {

    private Context mContext;

    private StartupAdminFragmentListener mListener;

    public StartupAdminFragmentPresenterImpl(Context context, StartupAdminFragmentListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void loginTask(String user, String password) {
        // Only user and password vary; the type, token expiry and app id come from
        // SpecificConstants.
        FrontalWSLoginRequest request = new FrontalWSLoginRequest(SpecificConstants.TYPE_APP, user, password,
                SpecificConstants.TOKEN_EXP, SpecificConstants.ID_APP);
        MemCache.getInstance(mContext).obtainToken(mContext, request, new ModelListener<FrontalWSLoginResponse>() {
            @Override
            public void onSuccess(FrontalWSLoginResponse response) {
                // The response itself is not read here; AliasFragment.newInstance is called with
                // false.
                mListener.onLoginSuccess(AliasFragment.newInstance(false));
            }

            @Override
            public void onError(String error) {
                // The error text is passed on unchanged.
                mListener.onError(error);
            }
        });
    }
}
