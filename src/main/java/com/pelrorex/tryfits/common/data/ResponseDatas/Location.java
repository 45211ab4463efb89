/*
 * Latitude and longitude set once in the constructor with no setters; it is Serializable so a
 * TraceLocation, and with it a run split, can be serialized with its position.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import java.io.Serializable;

/**
 * A point on the map, in degrees.
 */
public class Location implements Serializable {
    private double latitude;
    private double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
