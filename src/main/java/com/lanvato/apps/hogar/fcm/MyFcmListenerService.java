/*
 * Handles incoming Firebase Cloud Messaging data messages, and only acts after the cached user has
 * been fetched. Messages without a command become a user notification, and messages with one
 * become a device action. Commands start the GPS, heartbeat or foreground geofence service, or
 * refresh MQTT credentials through the shared SDK manager. Heartbeat wake-ups are throttled
 * through a static timestamp. Notifications pass the message to addContentNotification and show
 * the text returned by getNotificationContent under one fixed id. Their delete intent goes to
 * NotificationDeleteReceiver, which calls clearNotificationContent.
 */
package com.lanvato.apps.hogar.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCommand;
import com.melrotra.apps.tresollos.sdk.intent.IoTGPSIntentService;
import com.melrotra.apps.tresollos.sdk.intent.IoTHeartBeatIntentService;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.StartupActivity;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.UserVO;
import com.lanvato.apps.hogar.utils.ModelListener;

import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseCommand";
    public static final int NOTIFICATION_ID = 111;

    /**
     * Intent extra key set to true on the intent that opens StartupActivity from the notification.
     */
    public static final String FROM_NOTIFICATION = "from_notification";

    /**
     * Channel id passed to the builder and used to create the channel on API 26 and up; the two
     * must match or the notification is not shown there.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "tres_ollos_notif_channel_id";

    /**
     * Time in ms of the last accepted WakeUpHeartbeat. It is static, so it is shared by every
     * instance in the process and starts again at 0 after a process restart.
     */
    public static long lastWakeupCommandTimestamp = 0;

    @Override
    public void onMessageReceived(RemoteMessage message) {

        // Declared final so the asynchronous user callback below can read it.
        final Map data = message.getData();

        // Nothing is handled until the cached user is delivered; if getUser fails, the message is
        // only logged and dropped.
        MemCache.getInstance(this).getUser(new ModelListener<UserVO>() {
            @Override
            public void onSuccess(UserVO response) {
                // Only messages without a "command" key raise a notification. Messages with one
                // are processed as commands instead.
                if (data.get("command") == null) {
                    sendNotification((String) data.get("message"));
                } else {
                    proccessCommand(data);
                }
            }

            @Override
            public void onError(String msg) {
                Log.d(MyFcmListenerService.class.getSimpleName(), msg);
            }
        });
    }

    /**
     * Builds a MobileApiCommand from the command key and dispatches on its name; a name matching
     * no case is logged and written to file but otherwise ignored.
     */
    private void proccessCommand(Map data) {
        //Procesamos el comando del TresOllosManager
        MobileApiCommand command = new MobileApiCommand((String) data.get("command"));

        // FCM data values are Strings, so the parameters arrive as a JSON object in text.
        Object parametersObject = data.get("parametersMap");
        // Gson reads JSON numbers into a Map as Double, so the text {"a":1} gives a map whose
        // value for a is 1.0.
        if (parametersObject instanceof String) {
            parametersObject = new Gson().fromJson((String) parametersObject, Map.class);
        }
        // When the key is missing, setParameters is never called.
        if (parametersObject instanceof Map) {
            command.setParameters((Map) parametersObject);
        }

        Log.d(TAG, command.getCommand());
        Utils.appendStringToFile("FCM Command: " + command.getCommand(), 101);

        Intent commandIntent;

        //Tratamos el comando para ver que hacemos...
        switch (command.getCommand()) {
            case "GetLocation":
                commandIntent = new Intent(this, IoTGPSIntentService.class);
                commandIntent.putExtra("TIMESTAMP", System.currentTimeMillis());
                // Above API 25, that is from Oreo (26) on, a background app must use
                // startForegroundService, and the started service then has to call startForeground
                // promptly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    startForegroundService(commandIntent);
                } else {
                    startService(commandIntent);
                }
                break;
            case "WakeUpHeartbeat":
                // Allows at most one heartbeat per 60 seconds. A wake-up at 100000 ms after one
                // accepted at 70000 ms is 30000 ms apart, so it is only logged. The first one
                // after process start passes because the timestamp starts at 0.
                if (System.currentTimeMillis() - lastWakeupCommandTimestamp > 60_000) {
                    Log.d(TAG, "Comando WakeUpHeartbeat -> respondemos");
                    lastWakeupCommandTimestamp = System.currentTimeMillis();

                    commandIntent = new Intent(this, IoTHeartBeatIntentService.class);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                        startForegroundService(commandIntent);
                    } else {
                        startService(commandIntent);
                    }
                } else {
                    Log.d(TAG, "Comando WakeUpHeartbeat duplicado -> "  + (System.currentTimeMillis() - lastWakeupCommandTimestamp) + "ms desde el último");
                }
                break;
            case "RefreshGeofences":
                commandIntent = new Intent(this, IoTForegroundService.class);
                // Unlike the other cases, this one tells the service what to do through an intent
                // action rather than by the service class alone.
                commandIntent.setAction("com.lanvato.apps.hogar.REFRESH_GEOFENCES_FOREGROUND_ACTION");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    startForegroundService(commandIntent);
                } else {
                    startService(commandIntent);
                }
                break;
            case "RefreshMqttCredentials":
                // Runs directly on the SDK's shared manager instead of starting a service.
                TresOllosManager.sharedInstance().refreshMqttCredentials(this);
                break;
        }

    }

    /**
     * Create and show a simple notification containing the received message.
     *
     * @param message message received.
     */
    private void sendNotification(final String message) {

        // Runs before the notification is built, because the text shown below comes from
        // getNotificationContent rather than from message itself.
        com.lanvato.apps.hogar.utils.Utils.addContentNotification(message, this);
        Utils.appendStringToFile("FCM Notification: " + message, 101);

        // With CLEAR_TOP, an already running StartupActivity is brought forward and the activities
        // above it are removed.
        Intent intent = new Intent(this, StartupActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(FROM_NOTIFICATION, true);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = NOTIFICATION_CHANNEL_ID;
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The title comes from the APPNAME preference, falling back to the app_name resource.
        // Auto-cancel is off, so tapping leaves the notification in place. Dismissing it
        // broadcasts to NotificationDeleteReceiver.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.icon_notification)
                        .setContentTitle(PreferenceManager.getDefaultSharedPreferences(this).getString("APPNAME", getString(R.string.app_name)))
                        .setContentText(com.lanvato.apps.hogar.utils.Utils.getNotificationContent(this))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(com.lanvato.apps.hogar.utils.Utils.getNotificationContent(this)))
                        .setAutoCancel(false)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setChannelId(channelId)
                        .setDeleteIntent(PendingIntent.getBroadcast(this,0, new Intent(this, NotificationDeleteReceiver.class),0));

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //Android Oreo las notificaciones necesitan un canal
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Running this for every notification is harmless: an existing channel keeps its
            // importance, lights and vibration, and only its name and description can be updated.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "3Ollos channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("3Ollos channel description");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed NOTIFICATION_ID means each new message replaces the previous notification
        // instead of adding another.
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

        Controller.getInstance().updateEvents();
    }
}
