package com.lormevio.sports.fitness.broadcast;

import android.content.Context;
import android.content.Intent;

import com.lormevio.push.PushManager;
import com.lormevio.sports.fitness.activity.HomeActivity;

import org.json.JSONObject;

/**
 * Makes the Intent a push message opens.
 */
public class PushIntentFactory {
    public static PushManager.IntentFactory create() {
        return new PushManager.IntentFactory() {
            @Override
            public Intent createIntent(Context context, String channel, JSONObject data) {
                return new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        };
    }
}
