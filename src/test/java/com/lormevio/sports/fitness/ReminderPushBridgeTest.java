/*
 * Robolectric tests for four separate features: the daily reminder alarm and the notification it
 * posts, push delivery into the receiver's log, the WebView JavaScript bridge, and the progress
 * arc's drawing. Each test works on the shared application and its shadowed system services. The
 * reminder helper picks out the alarm aimed at LoongggAlarmReceiver and checks its timing, and the
 * first test calls it both before and after firing. Because of this, it checks the alarm that was
 * scheduled at startup and also the alarm that replaces it.
 */
package com.lormevio.sports.fitness;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.webkit.WebView;

import com.avos.avoscloud.PushService;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.application.Fitness;
import com.lormevio.sports.fitness.broadcast.LoongggAlarmReceiver;
import com.lormevio.sports.fitness.helper.AlarmScheduler;
import com.lormevio.sports.fitness.helper.JsBridgeHelper;
import com.lormevio.sports.fitness.widget.CircularProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderPushBridgeTest {
    /**
     * One day in milliseconds, 86,400,000; the long literal keeps the product out of int
     * arithmetic.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The one reminder alarm (the run service's keep-alive alarm aside), checked to be exact and a day away. */
    private static ShadowAlarmManager.ScheduledAlarm reminder(ShadowAlarmManager alarms) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The receiver is identified by the component class of the intent saved inside the
            // alarm's PendingIntent.
            if (LoongggAlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                found.add(alarm);
            }
        }
        // Exactly one is required, so a reschedule that left the old alarm in place would fail
        // here.
        assertEquals(1, found.size());
        assertEquals(AlarmManager.RTC_WAKEUP, found.get(0).type);
        // A window length of zero means an exact alarm rather than one the system may batch or
        // delay.
        assertEquals(0, found.get(0).getWindowLengthMs());
        // Allows up to 60 s between scheduling and this check.
        assertTrue(Math.abs(found.get(0).triggerAtTime - System.currentTimeMillis() - DAY) < 60000);
        return found.get(0);
    }

    @Test
    public void startSchedulesReminderThatPostsTodaysMessageAndReschedules() throws Exception {
        // No scheduling call comes first, so the alarm must already exist once the application has
        // started.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(reminder(alarms));
        // Firing only queues the broadcast, and idling the main looper delivers it so the
        // notification and the reschedule happen.
        shadowOf(Looper.getMainLooper()).idle();

        // The message table is private, so it is read by reflection from a fresh receiver
        // instance.
        Field messages = LoongggAlarmReceiver.class.getDeclaredField("messages");
        messages.setAccessible(true);
        // getValue is 1 for Monday through 7 for Sunday, so modulo 7 gives a Sunday-first index:
        // Sunday is 7 % 7 = 0 and Monday is 1.
        String today = ((String[]) messages.get(new LoongggAlarmReceiver()))[LocalDate.now().getDayOfWeek().getValue() % 7];
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
        assertEquals(today, shadowOf(notification).getContentText());
        assertEquals(HomeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // After firing there is still exactly one exact alarm a day ahead, so the receiver
        // rescheduled and did not duplicate.
        reminder(alarms);

        int scheduled = alarms.getScheduledAlarms().size();
        AlarmScheduler.cancelAlarm(app);
        // Cancelling removes the reminder alone and leaves any other alarm scheduled.
        assertEquals(scheduled - 1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void pushFromTheServiceReachesTheReceiverLog() {
        // The push setup must run before delivery, or nothing would receive the messages.
        Fitness.initPush();
        PushService.deliver(app, "news", "{\"alert\":\"hello\",\"id\":7}");
        // A payload that is not JSON; its JSONException line is expected to be the last one
        // logged.
        PushService.deliver(app, "news", "not json");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LeanCloudPushReceiver")) {
            lines.add(item.msg);
        }
        // A header line comes first, then one "...key => value" line for each JSON field.
        assertTrue(lines.contains("got action " + PushService.ACTION + " on channel news with:"));
        assertTrue(lines.contains("...alert => hello"));
        assertTrue(lines.contains("...id => 7"));
        assertTrue(lines.get(lines.size() - 1).startsWith("JSONException: "));
    }

    @Test
    public void jsClickOpensTheLinkInAViewer() {
        // The activity is only built, not created, because the WebView just needs it as a Context
        // and as the starter of intents.
        Activity page = Robolectric.buildActivity(Activity.class).get();
        WebView webView = new WebView(page);
        JsBridgeHelper.injectBridge(webView);
        // The bridge is looked up under the JavaScript name it was registered with.
        JsBridgeHelper.JsInterface bridge = (JsBridgeHelper.JsInterface) shadowOf(webView).getJavascriptInterface("tryfitsApp");
        // An empty link must start nothing.
        bridge.clickTryfits(1, "");
        assertNull(shadowOf(page).getNextStartedActivity());
        bridge.clickTryfits(1, "https://example.com/plan/3");
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://example.com/plan/3", viewer.getDataString());
    }

    @Test
    public void progressArcSweepsWholeDegreesOfProgressOverMax() {
        CircularProgressBar bar = new CircularProgressBar(app);
        bar.setIndeterminate(false);
        bar.setMax(7);
        bar.setProgress(3);
        bar.layout(0, 0, 100, 100);
        Canvas canvas = new Canvas();
        bar.draw(canvas);
        // The sweep is 360 × 3 / 7 = 154.28…, and the expected 154 shows that the fraction is
        // dropped.
        assertEquals(154f, shadowOf(canvas).getDrawnArc(0).sweepAngle, 0f);
    }
}
