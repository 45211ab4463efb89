/*
 * Marks the activity's content root to fit system windows, so the system pads it clear of the
 * bars.
 */
package com.pelrorex.tryfits.common.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * With a translucent status bar, keeps the screen's content below it.
 */
public class StatusBarUtil {
    public static void setTranslucent(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the layout set by setContentView, so call this
        // after that; before it, nothing is changed.
        View root = content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(true);
        }
    }
}
