/*
 * Display callbacks for a sensor view: percent text, a battery icon drawable, last time and status
 * text.
 */
package com.lanvato.apps.hogar.presentation.listener;

import android.graphics.drawable.Drawable;

public interface SensorSaiViewListener {
    void showPercent(String percent);
    void showBatteryIcon(Drawable icon);
    void showLastTime(String time);
    void showStatus(String status);
}
