package com.melrotra.apps.tresollos.sdk.model;

import android.content.Context;

/**
 * Error handed to the SDK callbacks: its code and the text for it, read from the SDK's strings
 * when the error is built.
 */
public class TresOllosError {

    private TresOllosErrorCode errorCode;
    private String errorMessage;

    public TresOllosError(Context context, TresOllosErrorCode errorCode) {
        this.errorCode = errorCode;
        this.errorMessage = errorCode.getMessage(context, errorCode.getCode());
    }

    public TresOllosErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
