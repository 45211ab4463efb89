/*
 * Handles push broadcasts by reading the channel and the JSON payload from the intent extras. When
 * debugEnabled is set, it logs the action, the channel and each payload key with its value.
 * Nothing else is done with the data.
 */
package com.lormevio.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LeanCloudPushReceiver extends BroadcastReceiver {
    private static final String logTag = "LeanCloudPushReceiver";

    /**
     * A constant that gates every log line in onReceive except the two error logs.
     */
    private static final boolean debugEnabled = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (debugEnabled) {
            Log.d(logTag, "Get Broadcat");
        }

        JSONObject extras = null;
        try {
            String action = intent.getAction();

            String channel = intent.getExtras().getString("com.avos.avoscloud.Channel");
            extras = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));

            if (debugEnabled) {
                Log.d(logTag, "got action " + action + " on channel " + channel + " with:");
                Iterator<String> itr = extras.keys();
                while (itr.hasNext()) {
                    String key = itr.next();
                    // getString turns non-string values such as numbers into text, so every key
                    // that is present can be logged.
                    Log.d(logTag, "..." + key + " => " + extras.getString(key));
                }
            }
        } catch (JSONException e) {
            Log.e(logTag, "JSONException: " + e.getMessage());
        } catch (Exception e) {
            // Other failures are logged here and not rethrown, such as an intent with no extras
            // (getExtras returns null) or a missing data string.
            Log.e(logTag, e.toString());
        }
    }
}
