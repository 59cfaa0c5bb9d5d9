/*
 * Owns one Paho async client and a main-thread Handler that schedules its reconnects. Callers go
 * through startConnection, which connects or, when already connected, subscribes again; a
 * successful connect subscribes, and a failed connect or a lost connection posts the reconnect
 * runnable. subscribedTopics, guarded by its own lock, mirrors what is subscribed so
 * unSuscribeAllTopics can drop it before a hub switch and a new subscribe follows. disconnect sets
 * closed, which each queued retry handler checks, and discards the client.
 */
package com.lanvato.apps.hogar.mqtt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvato.apps.hogar.BuildConfig;
import com.lanvato.apps.hogar.presentation.viewmodel.BundleMQTT;
import com.lanvato.apps.hogar.utils.MqttUtils;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's MQTT connection (Paho). It connects with the credentials stored under user_mqtt and
 * password_mqtt, only while the preference enableMqtt is true, to BuildConfig.MQTT_PATH or to the
 * broker named by the system property hogar.mqtt. Once connected it subscribes the hub topics of
 * MqttUtils. Mode, schedule and export messages go to the ListenerMQTT on the main thread; every
 * other message, and the mode measure too, is posted on EventBus as a BundleMQTT. A lost connection is retried after a few
 * seconds until disconnect().
 */
public class MqttClient implements MqttCallback {

    private static final String TAG = "MqttClient";
    /**
     * Milliseconds before a reconnect attempt after a failed connect or a lost connection.
     */
    private static final long RECONNECT_DELAY = 5000;

    private ListenerMQTT mListener;
    private Context mContext;
    /**
     * Created on the first enabled connect and reused by later connects until disconnect sets it
     * to null.
     */
    private MqttAsyncClient client;
    /**
     * Bound to the main looper, so listener calls and reconnect scheduling run there whichever
     * Paho thread triggers them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Topics subscribed on the current connection, so the hub's topics can be dropped before the
     * hub changes.
     */
    private final List<String> subscribedTopics = new ArrayList<>();
    /**
     * Set by disconnect and cleared by each enabled startConnectionMqtt; it is read only inside
     * main-thread runnables, where it stops a new retry from being scheduled.
     */
    private boolean closed = false;

    /**
     * Kept as one instance so removeCallbacks can cancel it; it goes through startConnection, so a
     * retry that finds the client connected only subscribes.
     */
    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            startConnection();
        }
    };

    public MqttClient(ListenerMQTT listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    /**
     * Connects a new client; nothing happens while enableMqtt is false.
     */
    public void startConnectionMqtt() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The preference is read on every call, so turning it off stops later connects and retries
        // but does not close an open connection.
        if (!preferences.getBoolean("enableMqtt", false)) {
            return;
        }
        // Clears an earlier disconnect so the retry handlers act again.
        closed = false;
        String[] brokers = getBrokers();
        MqttConnectOptions options = new MqttConnectOptions();
        // Every broker goes into the options, which Paho tries in turn; brokers[0] below serves
        // only as the client's own URI.
        options.setServerURIs(brokers);
        // With a clean session the broker keeps no subscriptions between connections, which is why
        // each successful connect subscribes again and connectionLost empties subscribedTopics.
        options.setCleanSession(true);
        options.setUserName(preferences.getString("user_mqtt", ""));
        // Missing credentials default to empty strings, so neither value is null here.
        options.setPassword(preferences.getString("password_mqtt", "").toCharArray());
        try {
            if (client == null) {
                // In-memory persistence keeps in-flight state only for the life of the process.
                client = new MqttAsyncClient(brokers[0], MqttAsyncClient.generateClientId(), new MemoryPersistence());
                client.setCallback(this);
            }
            // Both callbacks of this listener run on a Paho thread.
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.d(TAG, "connected");
                    suscribeAllTopics();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.d(TAG, "connection failed: " + exception);
                    // Posted so closed is checked and the retry queued on the thread that runs
                    // reconnect; removing it first keeps this path from stacking up several
                    // pending retries.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!closed) {
                                mainHandler.removeCallbacks(reconnect);
                                mainHandler.postDelayed(reconnect, RECONNECT_DELAY);
                            }
                        }
                    });
                }
            });
        } catch (MqttException e) {
            Log.d(TAG, "connect: " + e);
        }
    }

    /**
     * Connects when not connected; when connected, subscribes the topics of the hub now selected.
     */
    public void startConnection() {
        // While connected this never opens a second connection; it only subscribes.
        if (isConnected()) {
            suscribeAllTopics();
        } else {
            startConnectionMqtt();
        }
    }

    public boolean isConnected() {
        // Null-checked because the client exists only between the first enabled connect and
        // disconnect.
        return client != null && client.isConnected();
    }

    public void suscribeAllTopics() {
        if (!isConnected()) {
            return;
        }
        // Computed again on each call rather than cached, so the topics reflect what MqttUtils
        // returns at that moment.
        String[] topics = {
                MqttUtils.getHomeTopicMqtt(mContext),
                MqttUtils.getEventsTopicMqtt(mContext),
                MqttUtils.getThermostatTopicMqtt(mContext),
                MqttUtils.getThermostatScheduleTopicMqtt(mContext),
                MqttUtils.getRangesTopicMqtt(mContext),
                MqttUtils.getReportOrdersTopicMqtt(mContext),
                MqttUtils.getScheduleTopicMqtt(mContext)};
        try {
            // A new int array is all zeros, so every topic is subscribed at QoS 0; the async
            // subscribe returns before the broker confirms.
            client.subscribe(topics, new int[topics.length]);
            // Duplicates are skipped so repeated subscribes leave one entry per topic; the whole
            // list is later unsubscribed in one call.
            synchronized (subscribedTopics) {
                for (String topic : topics) {
                    if (!subscribedTopics.contains(topic)) {
                        subscribedTopics.add(topic);
                    }
                }
            }
        } catch (MqttException e) {
            Log.d(TAG, "subscribe: " + e);
        }
    }

    public void unSuscribeAllTopics() {
        synchronized (subscribedTopics) {
            // Nothing to do without a connection, or after connectionLost or disconnect has
            // emptied the list.
            if (!isConnected() || subscribedTopics.isEmpty()) {
                return;
            }
            try {
                client.unsubscribe(subscribedTopics.toArray(new String[subscribedTopics.size()]));
                // The list is cleared only when unsubscribe does not throw; on MqttException it
                // keeps its topics.
                subscribedTopics.clear();
            } catch (MqttException e) {
                Log.d(TAG, "unsubscribe: " + e);
            }
        }
    }

    /**
     * Closes the connection for good (the activity owning it is destroyed).
     */
    public void disconnect() {
        // Set first, so failure and loss handlers still queued on the main thread skip scheduling
        // another attempt.
        closed = true;
        mainHandler.removeCallbacks(reconnect);
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                // A forced disconnect with no quiesce time and a one-second wait; close then
                // releases the client, and this is the only place it is called.
                client.disconnectForcibly(0, 1000);
            }
            client.close();
        } catch (MqttException e) {
            Log.d(TAG, "disconnect: " + e);
        }
        // A later startConnectionMqtt builds a fresh client.
        client = null;
        synchronized (subscribedTopics) {
            subscribedTopics.clear();
        }
    }

    private String[] getBrokers() {
        // A non-empty JVM system property replaces the build's broker list with that single
        // broker.
        String broker = System.getProperty("hogar.mqtt");
        if (broker != null && !broker.isEmpty()) {
            return new String[]{broker};
        }
        return BuildConfig.MQTT_PATH;
    }

    @Override
    public void connectionLost(Throwable cause) {
        Log.d(TAG, "connection lost: " + cause);
        // The clean session means the broker has dropped every subscription, so the list is
        // emptied to match.
        synchronized (subscribedTopics) {
            subscribedTopics.clear();
        }
        // Posted to the main thread where closed is checked; the retry connects and subscribes
        // again.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    mainHandler.postDelayed(reconnect, RECONNECT_DELAY);
                }
            }
        });
    }

    /**
     * Runs on Paho's thread: listener calls are posted to the main thread; EventBus subscribers
     * choose their own thread. A reportorders message is also broadcast as NEW_EXPORT_INTENT with its
     * export id, for the export screen.
     */
    @Override
    public void messageArrived(final String topic, final MqttMessage message) {
        // Topics are split on slashes; "hubs/42/reportorders" gives the levels hubs, 42 and
        // reportorders, with last equal to reportorders.
        String[] levels = topic.split("/");
        String last = levels[levels.length - 1];
        // Branches are tested in order and only the first match runs, so a topic such as
        // "mode/x/schedule" goes only to the listener, never to EventBus.
        if (topic.startsWith("mode/") && last.equals("schedule")) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onScheduleChangeMQTT(message);
                }
            });
        } else if (topic.startsWith("hubs/") && levels.length > 2 && levels[2].equals("reportorders")) {
            // Runs on the Paho thread: the payload is parsed as JSON into MobileApiCsvExport and
            // its id, turned into a String, travels as the broadcast extra. The levels.length
            // check above keeps levels[2] in range for short topics such as "hubs/x".
            mContext.sendBroadcast(new Intent(SdkConstants.NEW_EXPORT_INTENT).putExtra(SdkConstants.NEW_EXPORT_ID_EXTRA,
                    String.valueOf(new Gson().fromJson(new String(message.getPayload()), MobileApiCsvExport.class).getId())));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onExportAvailable(message);
                }
            });
        } else if (topic.startsWith("measure/") && last.equals("OperationMode")) {
            // The operation mode measure is the one topic delivered both ways: to the listener on
            // the main thread and to EventBus below.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onModeChangeMQTT(message);
                }
            });
            EventBus.getDefault().post(new BundleMQTT(topic, message));
        } else {
            // Every topic no branch above matched is posted as a BundleMQTT for EventBus
            // subscribers.
            EventBus.getDefault().post(new BundleMQTT(topic, message));
        }
    }

    /**
     * Left empty: this class publishes nothing, so there are no deliveries to track.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    /**
     * Implemented by the owner passed to the constructor; each method receives the raw MqttMessage
     * on the main thread.
     */
    public interface ListenerMQTT {
        void onModeChangeMQTT(MqttMessage mqttMessage);

        void onScheduleChangeMQTT(MqttMessage mqttMessage);

        void onExportAvailable(MqttMessage message);
    }
}
