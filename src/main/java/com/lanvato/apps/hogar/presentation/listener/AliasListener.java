package com.lanvato.apps.hogar.presentation.listener;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.List;

/**
 * Handles view events
 */
public interface AliasListener extends ViewListener {

    /**
     * progressDialog show
     *
     * @param msg indicate message to show
     */
    void showProgressDialog(String msg);

    /**
     * progressDialog hide
     */
    void hideProgress();

    /**
     * Delivers the avatar list together with the avatar currently in use.
     */
    void onAvatars(List<String> avatars, String avatarActual);
    void onSetAlias(String alias);

    /**
     * @param type error type
     * @param error indicate message to show
     */
    void showError(int type, String error);

    void onServices(List<MobileApiService> services);

    void onCompleteRegistrate();

    /**
     * Called when no avatar has been chosen.
     */
    void onNoAvatarSelected();
}
