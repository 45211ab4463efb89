package com.avos.avoscloud;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the LeanCloud push service, which no registry serves. It accepts the app's
 * registration and delivers a message the way the service does: as the broadcast the app's push
 * receiver reads (channel and JSON data in the extras) and to the registered handler. Nothing
 * reaches it from outside; a test (or the run command) calls deliver.
 */
public final class PushService {
    public static final String ACTION = "com.avos.avoscloud.PUSH_MESSAGE";
    public static final String EXTRA_CHANNEL = "com.avos.avoscloud.Channel";
    public static final String EXTRA_DATA = "com.avos.avoscloud.Data";
    private static MessageHandler handler;
    private static String appId;
    private static boolean production;

    public interface MessageHandler {
        void onMessage(Context context, String channel, String data);
    }

    private PushService() {
    }

    public static synchronized void register(Context context, String appId, String appKey, boolean production, MessageHandler handler) {
        PushService.appId = appId;
        PushService.production = production;
        PushService.handler = handler;
        Log.d("PushService", "registered " + context.getPackageName() + " app " + appId + (production ? " (production)" : " (development)"));
    }

    public static synchronized void unregister(Context context) {
        handler = null;
        appId = null;
    }

    public static synchronized boolean isRegistered() {
        return handler != null;
    }

    public static synchronized boolean isProduction() {
        return production;
    }

    /**
     * Delivers a message to a registered app.
     *
     * @return false when no app is registered
     */
    public static synchronized boolean deliver(Context context, String channel, String jsonData) {
        if (handler == null) {
            return false;
        }
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra(EXTRA_CHANNEL, channel).putExtra(EXTRA_DATA, jsonData));
        handler.onMessage(context, channel, jsonData);
        return true;
    }
}
