/*
 * A bound foreground service that records a run as a list of splits of GPS trace points and keeps
 * a running distance. onCreate registers a receiver for LOCATION_ACTION and schedules a repeating
 * alarm. On each broadcast the receiver reschedules the alarm and restarts location updates.
 * onStartCommand makes the service foreground with a notification that opens RuningActivity. Each
 * startRecording opens a new split and installs a listener that filters each fix, corrects it,
 * adds distance and stores a TraceLocation, until stopRecording closes the split. Clients get the
 * instance through RunBinder, then read getValidSplits, or call stopRunning to drop every split
 * and stop the service.
 */
package com.lormevio.sports.fitness.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.RuningActivity;
import com.lormevio.sports.fitness.location.AlarmHelper;
import com.lormevio.sports.fitness.location.LocationCorrector;
import com.lormevio.sports.fitness.location.LocationHelper;
import com.lormevio.sports.fitness.location.LocationUtils;
import com.pelrorex.tryfits.common.data.ResponseDatas.Location;
import com.pelrorex.tryfits.common.data.ResponseDatas.RunSplitModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.TraceLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑步的时候管理服务，提供创建、停止track什么的。
 */
public class RunService extends Service
{

    public static final int NOTIFICATION_ID = 10001;
    public static final String LOCATION_ACTION = "com.jsjf.jsjftry.location";
    /**
     * One minute: 1 * 60 * 1000 = 60000 ms, used both for the first alarm and for each reschedule.
     */
    public static final long INTERVAL_MILLIS = 1 * 60 * 1000;
    public LocationHelper locationHelper;
    /**
     * Grows by one split on each startRecording. Only stopRunning empties it.
     */
    private ArrayList<RunSplitModel> splits = new ArrayList<>();
    private List<TraceLocation> currentTrace = new ArrayList<>();
    /**
     * currentSplit is the split that receives trace points, and currentTrace is the same list that
     * setTraceLocations attaches to it.
     */
    private RunSplitModel currentSplit;
    private boolean isRecording = false;
    private DistanceListener distanceListener = null;
    private DPoint currentPoint = null;
    private DPoint previousPoint = null;
    /**
     * lastLocation is the last accepted raw fix, which new fixes are checked against.
     * pendingLocation holds the fix being checked.
     */
    private AMapLocation lastLocation;
    private AMapLocation pendingLocation;
    /**
     * 定位以及优化、校正
     */
    private LocationCorrector locationCorrector;
    /**
     * Never reset by startRecording, so the distance keeps adding up across splits for the life of
     * the service.
     */
    private float totalDistance = 0;

    public void setDistanceListener(DistanceListener distanceListener) {
        this.distanceListener = distanceListener;
    }

    public RunService() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new RunBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter filter = new IntentFilter();
        filter.addAction(LOCATION_ACTION);
        registerReceiver(keepAliveReceiver, filter);
        // Starts the keep-alive cycle: the alarm's broadcast reaches keepAliveReceiver, which
        // schedules the next alarm.
        AlarmHelper.scheduleAlarm(getApplicationContext(), System.currentTimeMillis(), INTERVAL_MILLIS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder = new Notification.Builder(getApplicationContext()); //获取一个Notification构造器
        Intent nfIntent = new Intent(this, RuningActivity.class); //点击后的意图
        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0)) // 设置PendingIntent
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo)) // 设置下拉列表中的图标(大图标)
                .setContentTitle("Try")
                .setSmallIcon(R.drawable.logo) // 设置状态栏内的小图标
                .setContentText("Try正在记录你的运动") // 设置上下文内容
                .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间

        Notification notification = builder.build(); // 获取构建好的Notification
        notification.defaults = Notification.DEFAULT_SOUND; //设置为默认的声音
        // Calling startForeground on each start command shows the notification under the same
        // NOTIFICATION_ID, so there is one notification rather than several.
        startForeground(NOTIFICATION_ID, notification);

        return super.onStartCommand(intent, flags, startId);
    }

    public void startRecording() {
        //初始化必要信息
        locationCorrector = new LocationCorrector();

        // Resetting these keeps a new split from being checked against, or measured from, the last
        // fix of the previous split. previousPoint is not reset because it is overwritten before
        // it is used.
        isRecording = true;
        lastLocation = null;
        pendingLocation = null;
        currentPoint = null;

        //初始化当前跟踪点信息
        currentSplit = new RunSplitModel();
        currentTrace = new ArrayList<>();
        currentSplit.setStartLongTime(System.currentTimeMillis());
        currentSplit.setTraceLocations(currentTrace);
        splits.add(currentSplit);

        //启动定位
        locationHelper = LocationHelper.getInstance(this);
        locationHelper.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (!isRecording) {
                    return;
                }

                // With no anchor yet, a fix with accuracy under 30 becomes the anchor without
                // checks. For example, 20 is accepted, while 45 goes to isReasonable with
                // lastLocation still null.
                if (lastLocation == null && aMapLocation.getAccuracy() < 30) {
                    lastLocation = aMapLocation;
                } else {
                    pendingLocation = aMapLocation;
                    //是否为合理地点
                    if (LocationUtils.isReasonable(pendingLocation, lastLocation)) {
                        lastLocation = pendingLocation;
                    } else {
                        // A rejected fix is dropped completely: it adds no distance and no trace
                        // point.
                        return;
                    }
                }

                //校正定位
                AMapLocation correctedLocation = locationCorrector.correct(aMapLocation);

                //更新距离信息
                if (currentPoint == null) {
                    // The first accepted fix of a split only sets the start point, so a split adds
                    // distance from its second point on.
                    currentPoint = new DPoint(correctedLocation.getLatitude(),
                            correctedLocation.getLongitude());
                } else {
                    previousPoint = currentPoint;
                    currentPoint = new DPoint(correctedLocation.getLatitude(),
                            correctedLocation.getLongitude());
                    // Adds the straight-line distance between consecutive corrected points to the
                    // running total, and then passes the new total to the listener.
                    totalDistance = totalDistance + CoordinateConverter.calculateLineDistance(currentPoint, previousPoint);

                    if (distanceListener != null) {
                        distanceListener.onDistanceChanged(totalDistance);
                    }
                }

                //保存到当前追踪点集合
                TraceLocation traceLocation = new TraceLocation();
                traceLocation.setBearing(correctedLocation.getBearing());
                traceLocation.setSpeed(correctedLocation.getSpeed());
                // Stamped with the device clock when the fix is handled, not with the fix's own
                // time.
                traceLocation.setTime(System.currentTimeMillis());
                traceLocation.setLocation(new Location(correctedLocation.getLatitude(), correctedLocation.getLongitude()));
                traceLocation.setAccuracy(correctedLocation.getAccuracy());
                traceLocation.setSource(correctedLocation.getLocationType());
                currentSplit.getTraceLocations().add(traceLocation);
            }
        });
        locationHelper.start();
    }

    public void stopRecording() {
        isRecording = false;
        // Requires a prior startRecording, since currentSplit and locationHelper are set there.
        // Location updates keep running; only the listener is removed.
        currentSplit.setEndLongTime(System.currentTimeMillis());
        locationHelper.setLocationListener(null);
    }

    public ArrayList<RunSplitModel> getValidSplits() {
        if (splits == null) {
            return null;
        }

        ArrayList<RunSplitModel> validSplits = new ArrayList<>();
        for (RunSplitModel split : splits) {
            // A split needs at least two points to form a line. For example, splits with 0, 1 and
            // 5 points give back only the 5-point split.
            if (split.getTraceLocations() != null && split.getTraceLocations().size() >= 2) {
                validSplits.add(split);
            }
        }
        return validSplits;
    }

    /**
     * 停止跑步
     */
    public void stopRunning() {
        // Drops all splits without setting an end time, then stops the service, which leads to
        // onDestroy. Like stopRecording, it needs locationHelper from a prior startRecording.
        isRecording = false;
        locationHelper.setLocationListener(null);
        splits.clear();
        stopSelf();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // locationHelper is only assigned in startRecording, so it is null if no recording ran.
        if (locationHelper != null) {
            locationHelper.destroy();
        }
        // Matches the registration in onCreate.
        unregisterReceiver(keepAliveReceiver);
        stopForeground(true);
        super.onDestroy();
    }

    public interface DistanceListener {
        /**
         * Called on the location callback for each accepted fix after a split's first point, with
         * the total distance over all splits.
         */
        void onDistanceChanged(float distance);
    }

    private BroadcastReceiver keepAliveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long currentTime = System.currentTimeMillis();
            // Only from KitKat on does a broadcast reschedule the alarm and restart location
            // updates. On older versions it does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AlarmHelper.scheduleAlarm(context, currentTime, RunService.INTERVAL_MILLIS);
                LocationHelper.getInstance(context).start();
            }
        }
    };

    /**
     * Lets a bound client call the service's public methods directly through getService.
     */
    public class RunBinder extends Binder {
        public RunService getService() {
            return RunService.this;
        }
    }
}
