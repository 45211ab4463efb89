/*
 * A mutable, Serializable segment filled through setters, with two long bounds and a trace.
 * setTraceLocations keeps the caller's list rather than a copy, so later changes to that list show
 * here; TraceLocation and Location are Serializable too, so the whole segment can be serialized.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import java.io.Serializable;
import java.util.List;

/**
 * One stretch of a run between a start (or resume) and a pause, with its trace.
 */
public class RunSplitModel implements Serializable {
    private long startLongTime;
    private long endLongTime;
    /**
     * Null until setTraceLocations is called.
     */
    private List<TraceLocation> traceLocations;

    public long getStartLongTime() {
        return startLongTime;
    }

    public void setStartLongTime(long startLongTime) {
        this.startLongTime = startLongTime;
    }

    public long getEndLongTime() {
        return endLongTime;
    }

    public void setEndLongTime(long endLongTime) {
        this.endLongTime = endLongTime;
    }

    public List<TraceLocation> getTraceLocations() {
        return traceLocations;
    }

    public void setTraceLocations(List<TraceLocation> traceLocations) {
        this.traceLocations = traceLocations;
    }
}
