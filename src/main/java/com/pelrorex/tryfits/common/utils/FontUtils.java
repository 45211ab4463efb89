/*
 * Holds three lazily created typefaces in static fields shared by every caller, next to pixel
 * conversion from the display metrics and network checks passed on to NetUtils. A typeface is
 * built on its first request and reused until recycle clears all three. After that, the next
 * request builds a new one. The typeface methods and recycle do not read their context or activity
 * parameter.
 */
package com.pelrorex.tryfits.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.pelrorex.tryfits.common.net.NetUtils;

/**
 * Typefaces, unit conversion, screen and network helpers.
 */
public class FontUtils {
    /**
     * Null until first requested and again after recycle. The getters check and fill them without
     * locking.
     */
    private static Typeface typeface;
    private static Typeface digitTypeface;
    private static Typeface numberTypeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        }
        return typeface;
    }

    public static Typeface getDigitTypeface(Context context) {
        if (digitTypeface == null) {
            digitTypeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
        }
        return digitTypeface;
    }

    public static Typeface getNumberTypeface(Context context) {
        if (numberTypeface == null) {
            numberTypeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        }
        return numberTypeface;
    }

    /**
     * Drops the cached typefaces when a screen closes; they are created again on the next use.
     */
    public static void recycle(Activity activity) {
        typeface = null;
        digitTypeface = null;
        numberTypeface = null;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest whole pixel. 10.5 dp at density 2 is exactly 21 px, and 10.25 dp
        // gives 20.5, which also rounds to 21.
        return Math.round(dpToPx(context, dp));
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float spToPx(Context context, float sp) {
        // Uses the user's font scale as well as the density, so 14 sp at density 2 with font scale
        // 1.15 gives 32.2 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetUtils.isNetworkAvailable(context);
    }

    /**
     * @return "WIFI", "MOBILE", or "NONE" without a connection
     */
    public static String getNetworkType(Context context) {
        return NetUtils.getNetworkType(context);
    }
}
