/*
 * Robolectric tests for the running flow. They start with StartRunActivity's permission and GPS
 * checks and its countdown. Next, RuningActivity is fed simulated GPS fixes through the shadowed
 * LocationManager and is ended by pausing and holding the end button. The tests then check the
 * RunFinishActivity summary and LocationUtils.isReasonable. runController builds a RunService and
 * makes binding return its binder before the run screen opens. It stores that service in a field
 * that tearDown destroys. fixTime is a running clock, 1 s per fix, so repeated runNorth calls
 * within a test keep moving forward in time.
 */
package com.lormevio.sports.fitness;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.lormevio.sports.fitness.activity.RunFinishActivity;
import com.lormevio.sports.fitness.activity.RuningActivity;
import com.lormevio.sports.fitness.activity.StartRunActivity;
import com.lormevio.sports.fitness.location.LocationUtils;
import com.lormevio.sports.fitness.service.RunService;
import com.pelrorex.tryfits.common.data.ResponseDatas.RunSplitModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RunTest {
    /**
     * Degrees of latitude in 5 m.
     */
    private static final double STEP = 5 / 111195.0;
    /**
     * All three are granted together; the denial test reports only the first.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = app.getSystemService(LocationManager.class);
    private ServiceController<RunService> service;
    /**
     * Fix time in milliseconds, advanced by 1000 before each simulated fix.
     */
    private long fixTime = 1000000;

    @After
    public void tearDown() {
        // Only tests that went through runController have a service to destroy.
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void startWithPermissionsShowsTheGpsDialogWhileGpsIsOffThenCountsDownIntoTheRun() {
        // With permissions already granted, the click skips the request and goes straight to the
        // GPS check.
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        StartRunActivity start = openStartRun().get();
        start.findViewById(R.id.circleBV).performClick();
        // With GPS off, the click must stop at this dialog rather than start a countdown.
        assertEquals("需要开启GPS定位方式才可以绘制轨迹。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start.findViewById(R.id.circleBV).performClick();
        // Four seconds lets the countdown run out, after which the run screen is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(RuningActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void aDeniedPermissionToastsAndStartsNothing() {
        // No permissions are granted here, so the click launches the system permission request.
        StartRunActivity start = openStartRun().get();
        start.findViewById(R.id.circleBV).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        // The denial is handed straight to the RxPermissions fragment, as the request activity
        // would report it.
        start.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42,
                new String[]{PERMISSIONS[0]}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有网络定位权限！", ShadowToast.getTextOfLatestToast());
        // After a denial, nothing follows the permission request.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRunOfSimulatedFixesEndsOnTheSummaryAndItsSplitsComeBackInTheNextRun() throws Exception {
        RuningActivity run = startRun();
        // 31 fixes are 30 steps of 5 m, so 150 m, which the screen shows in kilometres as about
        // 0.15.
        runNorth(31);
        assertEquals(0.15, Double.parseDouble(text(run, R.id.distanceTv)), 0.02);

        pauseAndHoldEnd(run);

        Intent summary = shadowOf(app).getNextStartedActivity();
        assertEquals(RunFinishActivity.class.getName(), summary.getComponent().getClassName());
        // The summary receives exactly the text shown on the run screen.
        assertEquals(text(run, R.id.distanceTv), summary.getStringExtra(RunFinishActivity.EXTRA_DISTANCE));
        List<RunSplitModel> splits = (List<RunSplitModel>) summary.getSerializableExtra(RunFinishActivity.EXTRA_SPLITS);
        assertEquals(1, splits.size());
        // The whole uninterrupted run forms one split that holds every fix.
        assertEquals(31, splits.get(0).getTraceLocations().size());
        assertTrue(run.isFinishing());

        RunFinishActivity finish = Robolectric.buildActivity(RunFinishActivity.class, summary).setup().get();
        // The finish screen may append to the distance, so only the start of its text is compared.
        assertTrue(text(finish, R.id.finishDistanceTv).startsWith(summary.getStringExtra(RunFinishActivity.EXTRA_DISTANCE)));

        RuningActivity next = startRun();
        RecyclerView pausePanel = next.findViewById(R.id.mRecyclerView);
        // The pause panel is filled with the saved run's split from the previous test step, and
        // that loading is asynchronous.
        TestSupport.waitUntil(() -> pausePanel.getAdapter().getItemCount() == 1);
        next.findViewById(R.id.puaseBV).performClick();
        assertEquals(View.VISIBLE, next.findViewById(R.id.pauseHeadLL).getVisibility());
    }

    @Test
    public void endingUnder100mShowsTheShortRunDialogAndKeepsTheScreen() throws Exception {
        RuningActivity run = startRun();
        // 11 fixes cover 10 steps, which is 50 m, below the 100 m minimum.
        runNorth(11);

        pauseAndHoldEnd(run);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("跑步距离过短，无法生成记录", shadowOf(dialog).getMessage().toString());
        // The short-run dialog leaves the run screen open and starts no summary.
        assertFalse(run.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPausedRunStaysPausedWhenItsScreenReturns() throws Exception {
        ActivityController<RuningActivity> controller = runController();
        RuningActivity run = controller.get();
        runNorth(11);
        String distance = text(run, R.id.distanceTv);
        run.findViewById(R.id.puaseBV).performClick();
        // The screen goes through stop and restart while the run is paused.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Fixes that arrive during the pause must not add distance.
        runNorth(20);
        assertEquals(distance, text(run, R.id.distanceTv));
    }

    @Test
    public void aCountdownOrServiceEndedEarlyLeavesNoRunBehind() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // destroyed while the circle grows, then while the countdown shows its second number
        for (String shown : new String[]{"", "2"}) {
            ActivityController<StartRunActivity> start = openStartRun();
            start.get().findViewById(R.id.circleBV).performClick();
            // Runs main-looper tasks one at a time, at most 1000, until the number view shows the
            // wanted text; "" is what it shows while the circle is still growing.
            for (int i = 0; i < 1000 && !shown.equals(text(start.get(), R.id.numberTv)); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertEquals(shown, text(start.get(), R.id.numberTv));
            start.pause().stop().destroy();
            // Any leftover countdown callbacks run out here, and none may open the run screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertNull(shadowOf(app).getNextStartedActivity());
        }

        // a service that never recorded stops without its location client
        Robolectric.buildService(RunService.class).create().destroy();
    }

    @Test
    public void isReasonableRejectsAnImpossibleJumpAndAnUnsureFix() {
        // Reference fix at the origin, time 0 ms, 5 m accuracy.
        AMapLocation last = fix(0, 0, 5);
        // A 5 m move in 1 s is accepted, while 200 steps, which is 1000 m in the same second, is
        // rejected.
        assertTrue(LocationUtils.isReasonable(fix(STEP, 1000, 5), last));
        assertFalse(LocationUtils.isReasonable(fix(200 * STEP, 1000, 5), last));
        // With no previous fix, only accuracy matters: 40 m passes and 80 m fails.
        assertTrue(LocationUtils.isReasonable(fix(0, 0, 40), null));
        assertFalse(LocationUtils.isReasonable(fix(0, 0, 80), null));
    }

    private ActivityController<StartRunActivity> openStartRun() {
        // The intent that start() sends is captured and then replayed to build the screen with the
        // same extras.
        StartRunActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        return Robolectric.buildActivity(StartRunActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible();
    }

    /**
     * Grants what StartRunActivity asks for, does the host's part for the service the run screen
     * binds, then opens the screen.
     */
    private RuningActivity startRun() throws Exception {
        return runController().get();
    }

    private ActivityController<RuningActivity> runController() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        service = Robolectric.buildService(RunService.class).create();
        // Robolectric does not run services by itself, so binding to RunService is wired to the
        // binder of the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RunService.class), service.get().onBind(null));
        RuningActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 100, 200);
        ActivityController<RuningActivity> run = Robolectric.buildActivity(RuningActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Binding completes on the main looper, so the test waits until the screen holds the
        // service.
        TestSupport.waitUntil(() -> run.get().runService != null);
        return run;
    }

    /**
     * Each fix lies one STEP, 5 m, north of the previous one on longitude 120, with 5 m accuracy
     * and 1 s later in time.
     */
    private void runNorth(int fixes) {
        for (int i = 0; i < fixes; i++) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(30 + i * STEP);
            location.setLongitude(120);
            location.setAccuracy(5);
            location.setTime(fixTime += 1000);
            // Elapsed-realtime nanoseconds are derived from the same clock, fixTime ms ×
            // 1,000,000, so the two fix times agree.
            location.setElapsedRealtimeNanos(fixTime * 1000000);
            shadowOf(locationManager).simulateLocation(location);
            // Each fix is processed before the next one arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Pauses the run, then presses the end button without releasing it and lets 2 s pass so the
     * hold completes.
     */
    private void pauseAndHoldEnd(RuningActivity run) {
        run.findViewById(R.id.puaseBV).performClick();
        long now = SystemClock.uptimeMillis();
        run.findViewById(R.id.endRV).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Builds an AMapLocation that is `north` degrees north of 30°N, 120°E, with the given time in
     * ms and the given accuracy.
     */
    private static AMapLocation fix(double north, long time, float accuracy) {
        AMapLocation location = new AMapLocation(LocationManager.GPS_PROVIDER);
        location.setLatitude(30 + north);
        location.setLongitude(120);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
