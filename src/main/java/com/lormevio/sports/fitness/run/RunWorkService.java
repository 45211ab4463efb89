/*
 * An unbound service that only logs each start and asks to be restarted when killed.
 */
package com.lormevio.sports.fitness.run;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelrorex.tryfits.common.utils.LogUtils;

/**
 * The background service DaemonManager keeps running, so the app's process stays alive for a run.
 */
public class RunWorkService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("RunWorkService", "started " + startId);
        // START_STICKY makes the system recreate the service after killing it, and the intent is
        // then null.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
