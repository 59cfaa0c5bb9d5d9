/*
 * Toolbar callbacks that reset a spinner and show a measure name.
 */
package com.lanvato.apps.hogar.presentation.listener;

public interface ToolbarSensorViewListener {
        void onResetSpinner();
        void onMeasureName(String name);
}
