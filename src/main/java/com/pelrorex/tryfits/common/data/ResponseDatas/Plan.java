/*
 * Names a plan's resources by plan id, the user's plan upId and version, all fixed at
 * construction; version is an Integer and may be null.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

/**
 * A training plan of a user's plan (upId) at one version of its resources.
 */
public class Plan {
    private String id;
    private String upId;
    private Integer version;

    public Plan(String id, String upId, Integer version) {
        this.id = id;
        this.upId = upId;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public String getUpId() {
        return upId;
    }

    public Integer getVersion() {
        return version;
    }
}
