/*
 * A read-only summary of the current lesson with no setters; days and finishedTimes are plain ints
 * that stay 0 when the response leaves them out, and the text fields stay null.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

/**
 * The user's current lesson on the training page: its cover and name, what it is about, how many
 * days it lasts and how many trainings the user has finished.
 */
public class UserLesson {
    private String name;
    private String cover;
    private String description;
    private int days;
    private int finishedTimes;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public int getDays() {
        return days;
    }

    public int getFinishedTimes() {
        return finishedTimes;
    }
}
