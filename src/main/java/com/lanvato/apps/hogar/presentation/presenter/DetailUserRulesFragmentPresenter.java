package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

/**
 * Presenter for User Rules
 *
 * @see com.lanvato.apps.hogar.presentation.view
 */
public interface DetailUserRulesFragmentPresenter {

    void onCreate();

    /**
     * Gives the rules fragment a Context for resources.
     */
    Context getContext();
}
