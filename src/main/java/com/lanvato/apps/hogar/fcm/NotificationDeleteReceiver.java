/*
 * Receives the broadcast sent when the notification is dismissed and calls
 * clearNotificationContent with the receiving context.
 */
package com.lanvato.apps.hogar.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvato.apps.hogar.utils.Utils;

public class NotificationDeleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.clearNotificationContent(context);
    }
}
