/*
 * A read-only course entry with no setters or constructor; minutes keeps its default 0 when
 * parsing leaves it out, while the text fields stay null.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

/**
 * A course; its id is also the cursor of the course lists.
 */
public class Course {
    private String id;
    private String name;
    private String cover;
    private String level;
    private int minutes;
    private String summary;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getLevel() {
        return level;
    }

    public int getMinutes() {
        return minutes;
    }

    public String getSummary() {
        return summary;
    }
}
