/*
 * Asks the SDK for the EULA on creation and shows its text, or the error message in its place,
 * with a loading indicator around the request. Accepting writes the accepted flag into the SDK
 * configuration, tells the optional alias listener and closes the view with true. Cancelling
 * closes it with false and stores nothing.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEula;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosEulaCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.presentation.listener.AliasCommonFragmentListener;
import com.lanvato.apps.hogar.presentation.view.TermsAndConditionsFragment;

/**
 * Loads the EULA text and stores its acceptance in the SDK configuration.
 */
public class TermsAndConditionsPresenterImpl implements TermsAndConditionsPresenter, TresOllosEulaCallback {

    private Context mContext;

    private TermsAndConditionsFragment mView;

    /**
     * May be null; onClickAceptar checks it before calling.
     */
    private AliasCommonFragmentListener mCommonListener;

    public TermsAndConditionsPresenterImpl(Context context, TermsAndConditionsFragment view,
                                           AliasCommonFragmentListener commonListener) {
        mContext = context;
        mView = view;
        mCommonListener = commonListener;
    }

    @Override
    public void onCreate() {
        // The indicator stays on until one of the EULA callbacks hides it.
        mView.showLoading(true);
        TresOllosManager.sharedInstance().getEula(this, mContext);
    }

    @Override
    public void onClickCancelar() {
        mView.close(false);
    }

    /**
     * The acceptance is stored (creating the configuration when there is none yet) before the
     * alias screen, if any, is told.
     */
    @Override
    public void onClickAceptar() {
        // Reading the configuration first keeps the other settings of an existing one when the
        // flag is set.
        TresOllosConfigurationData configuration = ConfigurationManager.sharedInstance(mContext).getConfigurationData();
        if (configuration == null) {
            configuration = new TresOllosConfigurationData();
        }
        configuration.setAcceptedEula(true);
        ConfigurationManager.sharedInstance(mContext).setConfigurationData(configuration);
        if (mCommonListener != null) {
            mCommonListener.onTermsAndConditionsAccepted();
        }
        // Closing comes last, after the flag is stored and the listener has been told.
        mView.close(true);
    }

    @Override
    public void onGetEulaOnMessage(MobileApiEula mobileApiEula) {
        mView.showLoading(false);
        mView.showEula(mobileApiEula.getMessage());
    }

    @Override
    public void onGetSucessError(TresOllosError tresOllosError) {
        mView.showLoading(false);
        // An error puts its message where the EULA text would go, so the user sees it instead of
        // an empty page.
        mView.showEula(tresOllosError.getErrorMessage());
    }

    @Override
    public void onGetError(TresOllosError tresOllosError) {
        // Both error callbacks behave the same.
        onGetSucessError(tresOllosError);
    }

    @Override
    public void onGetSuccess() {
    }
}
