/*
 * Loads scenario data for a view. getScenarios starts the loading state and calls
 * ScenariosrInteractor, whose callback stops loading and then delivers the WizardVO or an error,
 * all under request code 1.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.domain.interactor.ScenariosrInteractor;
import com.lanvato.apps.hogar.domain.model.WizardVO;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.ViewListener;

public class ScenariosPresenter {

    public interface ScenariosListener extends ViewListener {

        void onScenariosData( WizardVO data);

    }

    private ScenariosListener mListener;
    private Context mContext;
    private static final int GET_SCENARIOS = 1;

    public ScenariosrInteractor scenariosrInteractor;

    public ScenariosPresenter(ScenariosListener mListener,  Context context) {
        this.mListener = mListener;
        this.mContext = context;

        // The interactor is built once here and reused by every getScenarios call. Its listener
        // uses the constructor's mListener argument, which shadows the field.
        scenariosrInteractor = new ScenariosrInteractor(new PresenterListener<WizardVO>() {
            @Override
            public void onSuccess(WizardVO response) {
                // Loading is stopped before the result or the error reaches the view.
                mListener.stopLoading(GET_SCENARIOS);

                mListener.onScenariosData(response);
            }

            @Override
            public void onError(String msg) {
                mListener.stopLoading(GET_SCENARIOS);
                mListener.onError(GET_SCENARIOS, msg);
            }
        }, mContext);
    }

    public void getScenarios() {
        mListener.startLoading(GET_SCENARIOS);
        scenariosrInteractor.getScenarios();
    }
}
