/*
 * Starts whatever activity handles viewing the given URL, and does nothing when there is no
 * context.
 */
package com.lormevio.sports.fitness.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link from a web page in a viewer: the system's viewer for the link.
 */
public class WebRouter {
    public static void open(Context context, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs a new task, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
