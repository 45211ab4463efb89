/*
 * Wraps the platform LocationManager as a process-wide singleton. getInstance creates it on first
 * use, and start and stop add and remove the GPS request. Each fix arrives on the main thread and
 * is passed on, tagged as a GPS fix, to whatever listener is set. destroy tears the singleton
 * down, so a later getInstance builds a fresh one.
 */
package com.lormevio.sports.fitness.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * The one location source of a run: GPS fixes from the platform LocationManager, handed on as
 * AMapLocation to the listener set here.
 */
public class LocationHelper implements LocationListener {
    /**
     * A fix each second at most.
     */
    public static final long INTERVAL_MILLIS = 1000;
    private static LocationHelper instance;
    private final LocationManager manager;
    private AMapLocationListener listener;

    private LocationHelper(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            // The manager is taken from the application context, so the singleton holds no
            // activity.
            instance = new LocationHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param listener null drops the fixes until a listener is set again
     */
    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Asks for GPS fixes; calling it again while started keeps one request. Needs the location
     * permissions StartRunActivity asks for.
     */
    @SuppressLint("MissingPermission")
    public void start() {
        // A minimum distance of 0 reports fixes however little the device moved. The main looper
        // delivers onLocationChanged on the UI thread, whatever thread calls start.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, INTERVAL_MILLIS, 0, this, Looper.getMainLooper());
    }

    public void stop() {
        manager.removeUpdates(this);
    }

    /**
     * Stops for good; the next getInstance makes a new helper.
     */
    public void destroy() {
        stop();
        listener = null;
        // Locks the same class monitor as the static synchronized getInstance, so clearing cannot
        // interleave with creation.
        synchronized (LocationHelper.class) {
            instance = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Without a listener the fix is dropped, not queued.
        if (listener != null) {
            AMapLocation aMapLocation = new AMapLocation(location);
            aMapLocation.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
            listener.onLocationChanged(aMapLocation);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
