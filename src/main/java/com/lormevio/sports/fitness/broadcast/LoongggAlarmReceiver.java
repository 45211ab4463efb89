/*
 * Handles each reminder alarm broadcast. It first arms the next alarm one day after now, then
 * builds a notification that opens HomeActivity and shows the message picked by the day-of-week
 * index. The notification is posted under a fixed id, so a new reminder replaces the previous one.
 * On Android 8 and later, it first creates a channel whose id is the package name, the same id the
 * builder uses.
 */
package com.lormevio.sports.fitness.broadcast;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.helper.AlarmScheduler;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.TimeUtils;

public class LoongggAlarmReceiver extends BroadcastReceiver {
    public static final String EMPTY_TEXT = "";

    /**
     * Serves as both the PendingIntent request code and the notification id, so each alarm updates
     * one PendingIntent and replaces one notification.
     */
    private final int notificationId = 1001;

    private final String tag = "";

    /**
     * Seven entries indexed by TimeUtils.getDayOfWeekIndex(); an index outside 0–6 throws
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] messages = new String[]{"\u603b\u7ed3\u4e00\u4e0b\u672c\u5468\u7684\u8bad\u7ec3\u6210\u679c\uff0c\u518d\u7ec3\u4e00\u7ec4\u5427\u3002",
            "\u65b0\u7684\u4e00\u5468\u5f00\u59cb\u4e86\uff0c\u5feb\u6765\u8bad\u7ec3\u4e00\u4e0b\u5427\u3002",
            "\u867d\u7136\u5f88\u8f9b\u82e6\uff0c\u4f46\u662f\u4eca\u5929\u4e0d\u8981\u653e\u5f03\u8bad\u7ec3\u54e6\u3002",
            "\u8fd9\u5468\u5df2\u7ecf\u8fc7\u53bb\u4e00\u534a\u4e86\uff0c\u5feb\u6765\u8bad\u7ec3\u5e86\u795d\u4e00\u4e0b\u5427\u3002",
            "\u7ec3\u8d77\u6765\uff0c\u53ea\u6709\u6c57\u6c34\u624d\u662f\u4f60\u7684\u89e3\u836f\u3002",
            EMPTY_TEXT,
            "\u4f11\u606f\u65e5\u8fd8\u80fd\u575a\u6301\u8bad\u7ec3\uff0c\u4f60\u5df2\u7ecf\u628a\u5176\u4ed6\u4eba\u7529\u5728\u540e\u9762\u4e86\u3002"};
    /**
     * One day, 86,400,000 ms, added to the current time for the next trigger.
     */
    private final long intervalMillis = AlarmManager.INTERVAL_DAY;

    @Override
    public void onReceive(Context context, Intent intent) {
        long nowTime = System.currentTimeMillis();
        // AlarmScheduler uses one-shot setExact from KitKat on, so the chain continues only if
        // each delivery arms the next. Below KitKat, setRepeating repeats by itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AlarmScheduler.scheduleAlarm(context, nowTime, intervalMillis);
        }

        Intent notificationIntent = new Intent(context, HomeActivity.class);
        notificationIntent.setComponent(new ComponentName(context, HomeActivity.class));
        String packageName = context.getPackageName();
        // FLAG_UPDATE_CURRENT reuses the existing PendingIntent for request code 1001 and
        // refreshes its intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        textStyle.bigText(messages[TimeUtils.getDayOfWeekIndex()]).setBigContentTitle(EMPTY_TEXT);
        Notification notification = new NotificationCompat.Builder(context, packageName)
                .setContentTitle(EMPTY_TEXT)
                .setContentText(messages[TimeUtils.getDayOfWeekIndex()])
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                .setAutoCancel(true)
                .setStyle(textStyle)
                .build();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager, the reminder is skipped silently, but the next alarm is
        // already armed above.
        if (nm == null) {
            return;
        }
        // The channel must exist before notify on Android 8 and later, or the notification is not
        // shown. Creating it again on each alarm keeps an existing channel's importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The display name is the package name, a dot, and the app name's hash code; e.g.
            // package p and hash 42 give "p.42".
            String channelName = packageName + '.' + AppUtils.getAppName(context).hashCode();
            NotificationChannel channel = new NotificationChannel(packageName, channelName, NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(channel);
        }
        nm.notify(notificationId, notification);
    }
}
