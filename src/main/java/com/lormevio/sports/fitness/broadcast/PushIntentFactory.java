/*
 * Gives the push library a factory that picks the Activity a push message opens. For a tab type it
 * first records the unread tab in RedDotStore and posts NotificationAddSuccess, so screens that
 * are already open can react, and then opens the notification center. Every other message opens
 * the home screen.
 */
package com.lormevio.sports.fitness.broadcast;

import android.content.Context;
import android.content.Intent;

import com.lormevio.push.PushManager;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.activity.NotificationCenterActivity;
import com.pelrorex.tryfits.common.data.eventData.NotificationAddSuccess;
import com.pelrorex.tryfits.common.utils.RedDotStore;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Makes the Intent a push message opens. A message whose "type" is a notification center tab
 * (0..2) marks that tab unread and opens the center.
 */
public class PushIntentFactory {
    public static PushManager.IntentFactory create() {
        return new PushManager.IntentFactory() {
            @Override
            public Intent createIntent(Context context, String channel, JSONObject data) {
                // A missing or non-numeric "type" yields -1, so such a message goes to the home
                // screen.
                int type = data.optInt("type", -1);
                if (type >= 0 && type <= 2) {
                    RedDotStore.setUnread(context, type);
                    EventBus.getDefault().post(new NotificationAddSuccess(type));
                    // FLAG_ACTIVITY_NEW_TASK is required because the context here need not be an
                    // Activity.
                    return new Intent(context, NotificationCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                return new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        };
    }
}
