/*
 * Stores per-tab unread flags and one tab index in their own preferences file, opened again on
 * every call through the application context. Each flag key is the prefix plus the tab index; tab
 * 1, for example, uses unread_1.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Unread flags of the notification center's tabs, and the index of the tab with unread messages.
 */
public class RedDotStore {
    /**
     * The prefix plus an int never spells unread_index, so the flags and the stored index never
     * share a key.
     */
    private static final String UNREAD_KEY = "unread_";
    private static final String UNREAD_INDEX_KEY = "unread_index";

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("red_dot", Context.MODE_PRIVATE);
    }

    public static boolean hasUnread(Context context, int index) {
        // A tab never marked reads as false.
        return preferences(context).getBoolean(UNREAD_KEY + index, false);
    }

    public static void setUnread(Context context, int index) {
        preferences(context).edit().putBoolean(UNREAD_KEY + index, true).apply();
    }

    public static void clearUnread(Context context, int index) {
        // Removing the key makes it read as false again, the same as a tab never set.
        preferences(context).edit().remove(UNREAD_KEY + index).apply();
    }

    public static void setUnreadIndex(Context context, int index) {
        preferences(context).edit().putInt(UNREAD_INDEX_KEY, index).apply();
    }

    public static void clear(Context context) {
        // Drops every flag and the stored index together.
        preferences(context).edit().clear().apply();
    }
}
