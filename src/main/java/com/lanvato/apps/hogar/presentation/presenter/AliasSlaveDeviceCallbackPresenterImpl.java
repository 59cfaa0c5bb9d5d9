/*
 * Registers this phone as a non-admin slave device using the activation code from the start
 * extras. onClickContinuar checks the alias and then the avatar, replaces the stored SDK
 * configuration with a non-admin user, and asks the SDK to create the slave device with this
 * presenter as callback. Success closes the dialog and asks the view to open SlaveActivity;
 * failure removes the stored user and shows the SDK's error text. It also answers the view's
 * avatar and terms requests and the model listener's activation messages.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCreateSlaveDeviceCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.model.TresOllosUser;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.SlaveActivity;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.presentation.listener.AliasCommonFragmentListener;
import com.lanvato.apps.hogar.presentation.listener.AliasSlaveFragmentListener;
import com.lanvato.apps.hogar.presentation.listener.AliasSlaveModelListener;
import com.lanvato.apps.hogar.presentation.view.TermsAndConditionsFragment;

/**
 * Registers a slave device in the platform using a TresOllosCreateSlaveDeviceCallback
 */
public class AliasSlaveDeviceCallbackPresenterImpl
        implements AliasSlavePresenter, AliasSlaveModelListener,
        TresOllosCreateSlaveDeviceCallback {

    /**
     * Sent with the create request in onClickContinuar.
     */
    private String activationCode;

    private Context mContext;

    private final AliasSlaveFragmentListener mListener;

    private final AliasCommonFragmentListener mCommonListener;

    private String selectedAvatar;

    public AliasSlaveDeviceCallbackPresenterImpl(Context context, Bundle extras, AliasSlaveFragmentListener listener, AliasCommonFragmentListener commonFragmentListener) {
        mContext = context;
        mListener = listener;
        mCommonListener = commonFragmentListener;
        // extras must not be null; Bundle.getString returns null when ACTIVATION_CODE is absent,
        // and that null is what gets sent.
        activationCode = extras.getString("ACTIVATION_CODE");
    }

    @Override
    public void onCreate() {
        mListener.onAvatars(CustomizationFactory.getCustomization().getAvatars(), selectedAvatar);
    }

    @Override
    public void onClickContinuar(String pAlias) {

        // The alias is checked before the avatar, so an empty alias with no avatar reports only
        // the alias error; null and zero-length values count as missing for both.
        if (pAlias == null || pAlias.length() == 0) {
            mListener.onClickContinuarError(mContext.getString(R.string.error_no_alias));
        } else if (selectedAvatar == null || selectedAvatar.length() == 0) {
            mListener.onClickContinuarError(mContext.getString(R.string.error_no_avatar));
        } else {

            TresOllosUser currentUser = new TresOllosUser();
            currentUser.setAdmin(false);
            currentUser.setAlias(pAlias);

            // A new configuration replaces any stored one, holding only a non-admin user with this
            // alias; onCreateError removes the user again.
            TresOllosConfigurationData configuration = new TresOllosConfigurationData();
            configuration.setCurrentUser(currentUser);
            ConfigurationManager.sharedInstance(mContext).setConfigurationData(configuration);

            mListener.showProgressDialog(mContext.getString(R.string.create_device_ok));

            TresOllosManager.sharedInstance().toggleUserConfiguration(
                    false, mContext);

            // The request carries the typed alias, and the activation code travels as a separate
            // argument; the result arrives at onCreateSuccess or onCreateError.
            TresOllosManager.sharedInstance().createSlaveDevice(
                    activationCode,
                    new MobileApiDeviceRequest(pAlias, "",
                            mContext), this, mContext);
        }
    }

    @Override
    public void onClickTermsAndConditions() {
        TermsAndConditionsFragment termsAndConditionsFragment =
                new TermsAndConditionsFragment();
        termsAndConditionsFragment.setAliasCommonFragmentListener(mCommonListener);
        Bundle bundle = new Bundle();
        // TAC_MODE false sets this flow apart from the admin alias screen, which passes true; here
        // the fragment is pushed through the view listener.
        bundle.putBoolean("TAC_MODE", false);
        termsAndConditionsFragment.setArguments(bundle);
        mListener.pushFragment(termsAndConditionsFragment);
    }

    @Override
    public void onActivationSuccess() {
        // Activation success only updates the dialog message; the screen change waits for
        // onCreateSuccess.
        mListener.showProgressDialog(mContext.getString(R.string.create_device_ok));
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivatiorError(String msg) {
        // The dialog is hidden before the error is forwarded, so it is not left open over the
        // error.
        mListener.hideDialog();
        mListener.onActivationError(msg);
    }

    @Override
    public void onSelectedAvatar(String avatarId) {
        selectedAvatar = avatarId;
    }

    @Override
    public void onCreateSuccess() {
        mListener.hideDialog();
        // SlaveActivity is launched through the view listener rather than from this Context
        // directly.
        Intent i = new Intent(mContext, SlaveActivity.class);
        mListener.loadActivity(i);
    }

    @Override
    public void onCreateError(TresOllosError tresOllosError) {
        // A refused code leaves no stored slave, so the next start does not open SlaveActivity.
        TresOllosConfigurationData configuration = ConfigurationManager.sharedInstance(mContext).getConfigurationData();
        configuration.setCurrentUser(null);
        ConfigurationManager.sharedInstance(mContext).setConfigurationData(configuration);
        mListener.hideDialog();
        // The SDK message is appended after one space, giving the create_device_error text, a
        // space, then the returned error message.
        mListener.showMessage(mContext.getString(R.string.create_device_error).concat(" " + tresOllosError.getErrorMessage()));
    }

}
