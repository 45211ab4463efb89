package com.pelrorex.tryfits.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities of one flow (such as the questionnaire pages) so they can be closed together.
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    public int getCount() {
        return activities.size();
    }

    /**
     * Finishes every tracked activity.
     */
    public void release() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
