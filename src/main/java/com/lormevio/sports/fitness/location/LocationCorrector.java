/*
 * Keeps one running estimate per instance, so each run needs its own corrector, fed fixes in time
 * order. Each returned copy carries the smoothed position and reports the estimate's standard
 * deviation as its accuracy.
 */
package com.lormevio.sports.fitness.location;

import com.amap.api.location.AMapLocation;

/**
 * Smooths a run's fixes with a Kalman filter: each fix moves the estimate as far as its accuracy
 * allows against the estimate's own uncertainty, which grows with time at a runner's speed.
 */
public class LocationCorrector {
    /**
     * Metres per second the runner may have moved unseen between fixes.
     */
    public static final float SPEED = 3;
    private double latitude;
    private double longitude;
    /**
     * Square metres; negative before the first fix.
     */
    private float variance = -1;
    private long time;

    public AMapLocation correct(AMapLocation location) {
        // A floor of 1 m keeps the gain's denominator above zero when a fix reports accuracy 0.
        float accuracy = Math.max(1, location.getAccuracy());
        if (variance < 0) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            variance = accuracy * accuracy;
        } else {
            // Time running backwards adds nothing. For example, start at variance 100 (accuracy
            // 10) and take a fix 2 s later with accuracy 10: variance becomes 100+2·9=118, gain is
            // 118/218≈0.54, the new variance is ≈54, and the reported accuracy is ≈7.4 m.
            variance += Math.max(0, location.getTime() - time) / 1000f * SPEED * SPEED;
            float gain = variance / (variance + accuracy * accuracy);
            latitude += gain * (location.getLatitude() - latitude);
            longitude += gain * (location.getLongitude() - longitude);
            variance = (1 - gain) * variance;
        }
        time = location.getTime();
        AMapLocation corrected = new AMapLocation(location);
        corrected.setLocationType(location.getLocationType());
        corrected.setLatitude(latitude);
        corrected.setLongitude(longitude);
        corrected.setAccuracy((float) Math.sqrt(variance));
        return corrected;
    }
}
