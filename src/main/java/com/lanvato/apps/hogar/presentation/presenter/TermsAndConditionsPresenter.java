/*
 * Declares an onCreate hook plus cancel and accept click handlers.
 */
package com.lanvato.apps.hogar.presentation.presenter;

public interface TermsAndConditionsPresenter {

    void onCreate();

    void onClickCancelar();

    void onClickAceptar();
}
