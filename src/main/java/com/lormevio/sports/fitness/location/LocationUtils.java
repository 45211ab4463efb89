/*
 * Decides whether a new fix is kept. A fix that is too inaccurate is rejected; otherwise it must
 * lie no farther from the last kept fix than MAX_SPEED allows for the time between them.
 */
package com.lormevio.sports.fitness.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

/**
 * Rules for the fixes a run keeps.
 */
public class LocationUtils {
    /**
     * Metres; a fix less sure than this is dropped.
     */
    public static final float MAX_ACCURACY = 50;
    /**
     * Metres per second, beyond any runner: a fix that far from the last one is a jump.
     */
    public static final float MAX_SPEED = 12;

    /**
     * @param last the last accepted fix, or null before the first
     */
    public static boolean isReasonable(AMapLocation candidate, AMapLocation last) {
        // A fix with accuracy exactly 50 m still passes.
        if (candidate.getAccuracy() > MAX_ACCURACY) {
            return false;
        }
        if (last == null) {
            return true;
        }
        // The time is at least one second, so near-simultaneous fixes get a 12 m allowance. For
        // example, fixes 5 s apart and 70 m away fail, since 70 > 12·5 = 60.
        float seconds = Math.max(1, (candidate.getTime() - last.getTime()) / 1000f);
        float distance = CoordinateConverter.calculateLineDistance(new DPoint(candidate.getLatitude(), candidate.getLongitude()),
                new DPoint(last.getLatitude(), last.getLongitude()));
        return distance <= MAX_SPEED * seconds;
    }
}
