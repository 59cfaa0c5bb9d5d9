/*
 * Callbacks through which the slave alias screen's logic drives its view: avatar choices with the
 * current one, progress, errors and messages, the terms screen and starting another activity.
 */
package com.lanvato.apps.hogar.presentation.listener;

import android.content.Intent;

import com.lanvato.apps.hogar.presentation.view.TermsAndConditionsFragment;

import java.util.List;

/**
 * Handles the events of the slave alias view
 */
public interface AliasSlaveFragmentListener {

    void onAvatars(List<String> avatars, String avatarActual);

    void onClickContinuarError(String error);

    void showProgressDialog(String msg);

    void hideDialog();

    void pushFragment(TermsAndConditionsFragment fragment);

    void onActivationError(String error);

    void loadActivity(Intent intent);

    void showMessage(String message);
}
