/*
 * Starts the service once immediately, then registers a repeating alarm that starts it again every
 * interval. The interval is counted in elapsed time since boot, so changes to the clock do not
 * shift it.
 */
package com.lormevio.sports.fitness.service.daemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts a service now and again on every interval, so it comes back if the system stops it.
 */
public class DaemonManager {
    public static void start(Context context, Class<?> serviceClass, long intervalMillis) {
        Intent intent = new Intent(context, serviceClass);
        context.startService(intent);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Calling again for the same service replaces the alarm, because the PendingIntent
        // matches. For example, an interval of 60000 starts the service every minute after the
        // first start.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalMillis,
                intervalMillis, PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
