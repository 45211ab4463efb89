/*
 * Arms and cancels the daily reminder alarm aimed at LoongggAlarmReceiver. Both methods build an
 * explicit broadcast with the same action, package, component and request code 1000, so that
 * cancelAlarm matches the PendingIntent that scheduleAlarm registered.
 */
package com.lormevio.sports.fitness.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lormevio.sports.fitness.broadcast.LoongggAlarmReceiver;

/**
 * 安排闹钟任务工具类
 */
public class AlarmScheduler {
    public static final int ALARM_REQUEST_CODE = 1000;
    public static final int SECONDARY_REQUEST_CODE = 2000;

    /**
     * Description: 取消闹钟
     */
    public static void cancelAlarm(Context context) {
        // The intent matches the scheduled one, package and receiver included.
        PendingIntent pi = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE,
                new Intent("").setPackage(context.getPackageName()).setComponent(new ComponentName(context, LoongggAlarmReceiver.class)),
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    /**
     * Description: 安排闹钟任务
     *
     * @param context        上下文
     * @param currentTime    当前时间
     * @param intervalMillis 延迟时间
     */
    public static void scheduleAlarm(Context context, long currentTime, long intervalMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent("");
        alarmIntent.setPackage(context.getPackageName());
        ComponentName receiver = new ComponentName(context, LoongggAlarmReceiver.class);
        alarmIntent.setComponent(receiver);
        // FLAG_CANCEL_CURRENT cancels the PendingIntent from any earlier call before making a new
        // one, so an alarm armed earlier no longer delivers.
        PendingIntent alarmPi = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // One-shot wall-clock alarm that wakes the device; e.g. currentTime T with one day
            // fires at T + 86,400,000 ms. The receiver then arms the next one.
            am.setExact(AlarmManager.RTC_WAKEUP, currentTime + intervalMillis, alarmPi);
        } else {
            // The first trigger uses intervalMillis, but repeats always use one day, whatever
            // interval is passed.
            am.setRepeating(AlarmManager.RTC_WAKEUP, currentTime + intervalMillis, AlarmManager.INTERVAL_DAY, alarmPi);
        }
    }


}
