/*
 * Names a lesson's resources by lesson id, course cid and version, all fixed at construction;
 * version is an Integer, so unlike an int it may be null.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

/**
 * A lesson of a course (cid) at one version of its resources.
 */
public class Lesson {
    private String id;
    private Integer version;
    private String cid;

    public Lesson(String id, Integer version, String cid) {
        this.id = id;
        this.version = version;
        this.cid = cid;
    }

    public String getId() {
        return id;
    }

    public Integer getVersion() {
        return version;
    }

    public String getCid() {
        return cid;
    }
}
