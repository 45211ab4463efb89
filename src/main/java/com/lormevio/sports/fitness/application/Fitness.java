/*
 * Sets up process-wide services when the app process starts. onCreate stores the application
 * context in a static field, calls DaemonManager.start for RunWorkService, registers the WeChat
 * API and the ad package, and arms the first reminder alarm one day ahead. It then hands share,
 * analytics, file logging and HTTP setup to an IO thread. initPush reads appContext, so it works
 * only after onCreate has run, and a static flag stops push from starting twice in a process.
 */
package com.lormevio.sports.fitness.application;

import android.app.AlarmManager;
import android.content.Context;
import android.content.res.Configuration;

import com.lormevio.push.PushManager;
import com.lormevio.sports.fitness.ad.AdManager;
import com.lormevio.sports.fitness.broadcast.PushIntentFactory;
import com.lormevio.sports.fitness.helper.AlarmScheduler;
import com.lormevio.sports.fitness.run.RunWorkService;
import com.lormevio.sports.fitness.service.daemon.DaemonManager;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.LogConfig;
import com.pelrorex.tryfits.common.utils.LogUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class Fitness extends BaseApplication {
    private static final String TAG = "FitnessApplication";
    private long startTime;
    //避免重复开启推送
    private static Boolean pushStarted = false;
    Disposable startupDisposable;

    /**
     * Set in onCreate; initPush and the background setup both read it, so neither may run before
     * onCreate.
     */
    public static Context appContext;

    public static void initPush() {
        LogUtils.info(TAG, "开启推送设置！");
        // Fast path: once push is on, later calls return without entering the synchronized block.
        if (pushStarted) {
            return;
        }
        synchronized (pushStarted) {
            // Checked again inside the block so a caller that passed the outer check while another
            // was starting push does not start it a second time.
            if (!pushStarted) {
                PushManager.with(appContext).setDebug(false).setPrimaryKeys("", "")
                .setSecondaryKeys("", "")
                .setIntentFactory(PushIntentFactory.create()).start();
                // Set only after start() returns, so if start throws, the flag stays false and a
                // later call tries again.
                pushStarted = true;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Cleared on each application creation, so the first initPush call in this process starts
        // push.
        pushStarted = false;
        appContext = getApplicationContext();

        //统计启动时间
        startTime=System.currentTimeMillis();
        LogUtils.info(TAG,"startTime = "+startTime);
        //启动后台任务守护
        DaemonManager.start(this, RunWorkService.class,20 * 1000);
        //注册微信分享
        String appId = "";
        WXAPIFactory.createWXAPI(appContext, appId).registerApp(appId);
        //注册广告包
        AdManager.init(this);
        //每日训练提醒，之后由提醒本身逐日续排
        AlarmScheduler.scheduleAlarm(this, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY);
        // Logs the milliseconds spent on the synchronous steps above; e.g. startTime 5000 and now
        // 5320 logs 320.
        LogUtils.info(TAG,"registerApp = "+(System.currentTimeMillis()-startTime));
        // A single item on the IO scheduler moves the slower SDK setup off the main thread.
        // onCreate returns before that work finishes, so code run right after startup may find
        // share, logging or HTTP not yet set up.
        startupDisposable = Flowable.just(0)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                initShareSdk();
                                // Logs go to files only: at most 100 files, kept 24 hours and
                                // deleted automatically, with console output and upload turned
                                // off.
                                LogConfig.getInstance()
                                        .init(appContext)
                                        .setConsoleEnabled(false)
                                        .setFileEnabled(true)
                                        .setMaxFileCount(100)
                                        .setUploadEnabled(false)
                                        .setRetentionTime(24, TimeUnit.HOURS)
                                        .setAutoDelete(true);
                                HttpManager.getInstance().init();
                            }
                        }
                );
    }

    private void initShareSdk() {
        // Analytics is configured first, with the channel name taken from AppUtils and appContext;
        // the share API, its config and the platform keys follow.
        UMConfigure.init(this, "", AppUtils.getChannel(appContext, false), UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setDebugMode(false);
        UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        PlatformConfig.setQQZone("", "");
        PlatformConfig.setWeixin("", "");
        PlatformConfig.setSinaWeibo("", "", "http://sns.whalecloud.com");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtils.debug(TAG, "onTerminate");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.debug(TAG, "");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtils.debug(TAG, "onTrimMemory");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.debug(TAG, "onConfigurationChanged");
    }
}
