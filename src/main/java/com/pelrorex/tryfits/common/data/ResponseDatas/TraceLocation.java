/*
 * Collects one point of a run's trace through setters, and only location can be read back here.
 * Fields start at 0 and location at null until set; the position is held as a Serializable
 * Location so the trace can be serialized with its split.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import java.io.Serializable;

/**
 * One accepted fix of a run's trace.
 */
public class TraceLocation implements Serializable {
    private float bearing;
    private float speed;
    private long time;
    private Location location;
    private float accuracy;
    private int source;

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * @param source the fix's AMapLocation location type
     */
    public void setSource(int source) {
        this.source = source;
    }
}
