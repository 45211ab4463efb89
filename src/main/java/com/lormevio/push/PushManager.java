/*
 * Registers the app with the push service and turns each delivered message into a notification,
 * with this object acting as the service's MessageHandler. register sends the primary id and key
 * when an app id is set, and the secondary pair otherwise. onMessage parses the payload as JSON,
 * gets the Intent to open from the IntentFactory or falls back to the app's launch intent, and
 * posts a notification built from the "title" and "alert" fields. All settings live on one
 * instance per application context, and register reads the keys at the moment it is called, so set
 * them first.
 */
package com.lormevio.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.avos.avoscloud.PushService;
import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the app with the push service and shows each message it delivers as a notification,
 * which opens the Intent that the IntentFactory makes for the message.
 */
public class PushManager implements PushService.MessageHandler {
    private static final String TAG = "PushManager";
    private static final String CHANNEL_ID = "push";
    /**
     * Replaced whenever getInstance sees a different application context, and any keys, factory or
     * flags set on the old instance go with it.
     */
    private static PushManager instance;
    private final Context context;
    private boolean debug;
    /**
     * Defaults to true and is passed unchanged to PushService.register.
     */
    private boolean production = true;
    private String appId;
    private String appKey;
    private String secondaryAppId;
    private String secondaryAppKey;
    private IntentFactory intentFactory;

    /**
     * Makes the Intent a push message opens; null shows no notification.
     */
    public interface IntentFactory {
        Intent createIntent(Context context, String channel, JSONObject data);
    }

    private PushManager(Context context) {
        this.context = context;
    }

    public static synchronized PushManager getInstance(Context context) {
        // The stored context is always an application context, so callers from any activity of the
        // same application get this same instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushManager(context.getApplicationContext());
        }
        return instance;
    }

    public static PushManager with(Context context) {
        return getInstance(context);
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public PushManager setDebug(boolean debug) {
        setDebugMode(debug);
        return this;
    }

    public void setAppCredentials(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public PushManager setPrimaryKeys(String appId, String appKey) {
        setAppCredentials(appId, appKey);
        return this;
    }

    /**
     * Keys used when the primary ones are empty.
     */
    public PushManager setSecondaryKeys(String appId, String appKey) {
        secondaryAppId = appId;
        secondaryAppKey = appKey;
        return this;
    }

    public PushManager setIntentFactory(IntentFactory intentFactory) {
        this.intentFactory = intentFactory;
        return this;
    }

    public void setProductionMode(boolean production) {
        this.production = production;
    }

    public void register() {
        // The choice rests on appId alone and the two pairs are never mixed: an empty appId sends
        // secondaryAppId with secondaryAppKey, even if appKey is set.
        boolean primary = !TextUtils.isEmpty(appId);
        PushService.register(context, primary ? appId : secondaryAppId, primary ? appKey : secondaryAppKey, production, this);
    }

    public void start() {
        register();
    }

    @Override
    public void onMessage(Context context, String channel, String data) {
        if (debug) {
            LogUtils.d(TAG, "message on " + channel + ": " + data);
        }
        JSONObject json;
        try {
            // A payload that is not a JSON object is logged and dropped, and no notification is
            // shown.
            json = new JSONObject(data);
        } catch (JSONException e) {
            LogUtils.info(TAG, "unreadable message: " + data);
            return;
        }
        // With no factory the app's launch intent is used; a null from either source ends here
        // with nothing shown.
        Intent intent = intentFactory == null ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : intentFactory.createIntent(context, channel, json);
        if (intent == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs its channel. Creating it again with the same id does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, AppUtils.getAppName(context), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The id is the current time truncated to int. It is also the PendingIntent request code,
        // so each notification keeps its own intent instead of FLAG_UPDATE_CURRENT overwriting an
        // earlier one. Two messages in the same millisecond share an id, and the second replaces
        // the first.
        int id = (int) System.currentTimeMillis();
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(json.optString("title", AppUtils.getAppName(context)))
                .setContentText(json.optString("alert"))
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build());
    }
}
