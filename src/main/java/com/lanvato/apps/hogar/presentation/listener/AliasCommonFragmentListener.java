package com.lanvato.apps.hogar.presentation.listener;

/**
 * Handles view events
 */
public interface AliasCommonFragmentListener {

    /**
     * send the event for when user accepted terms and conditions in common fragment
     */
    void onTermsAndConditionsAccepted();

    /**
     * set the admin mode
     */
    void setAdminMode();
}
