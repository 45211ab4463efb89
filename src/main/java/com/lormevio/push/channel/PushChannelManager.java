/*
 * Calls the push service's unregister with the application context. getInstance builds a new,
 * stateless wrapper on every call, so instances need not be kept.
 */
package com.lormevio.push.channel;

import android.content.Context;

import com.avos.avoscloud.PushService;

/**
 * The device's subscription to the push service.
 */
public class PushChannelManager {
    private final Context context;

    private PushChannelManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushChannelManager getInstance(Context context) {
        return new PushChannelManager(context);
    }

    /**
     * Stops the push messages to this device.
     */
    public void unregister() {
        PushService.unregister(context);
    }
}
