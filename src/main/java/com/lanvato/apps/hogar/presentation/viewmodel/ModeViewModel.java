package com.lanvato.apps.hogar.presentation.viewmodel;

/**
 * Hub mode as the drawer shows it: "IN", "OUT" or "NIGHT".
 */
public class ModeViewModel {

    private String mode;

    public ModeViewModel(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
