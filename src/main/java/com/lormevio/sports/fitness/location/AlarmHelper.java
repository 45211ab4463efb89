/*
 * Sets and clears one exact wake-up alarm that fires a broadcast inside this app. Scheduling again
 * replaces the pending alarm instead of adding a second one, because the PendingIntent matches.
 */
package com.lormevio.sports.fitness.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lormevio.sports.fitness.service.RunService;

/**
 * The run's keep-alive alarm: once the interval has passed it broadcasts RunService.LOCATION_ACTION,
 * whose receiver schedules the next one and restarts location, so the alarm repeats while the run
 * lasts.
 */
public class AlarmHelper {
    public static final int ALARM_REQUEST_CODE = 3000;

    /**
     * currentTime must be wall-clock milliseconds since the epoch, because RTC_WAKEUP compares the
     * trigger time with the system clock. For example, now plus 60000 fires a minute later and
     * wakes the device if it is asleep.
     */
    public static void scheduleAlarm(Context context, long currentTime, long intervalMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setExact(AlarmManager.RTC_WAKEUP, currentTime + intervalMillis, alarmIntent(context));
    }

    public static void cancelAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(alarmIntent(context));
    }

    /**
     * The same intent for scheduling and cancelling, so a cancel matches the alarm set.
     */
    private static PendingIntent alarmIntent(Context context) {
        // setPackage keeps the broadcast inside this app. The application context and the fixed
        // request code make every call produce a matching PendingIntent, which FLAG_UPDATE_CURRENT
        // reuses.
        Intent intent = new Intent(RunService.LOCATION_ACTION).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context.getApplicationContext(), ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
