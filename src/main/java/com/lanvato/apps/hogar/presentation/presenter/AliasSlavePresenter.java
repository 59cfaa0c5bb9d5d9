package com.lanvato.apps.hogar.presentation.presenter;

/**
 * Interface for present Alias Slave View
 */
public interface AliasSlavePresenter {

    void onCreate();

    /**
     * Receives the alias the user typed; it may be null or empty.
     */
    void onClickContinuar(String pAlias);

    void onClickTermsAndConditions();

    void onSelectedAvatar(String avatarId);
}
