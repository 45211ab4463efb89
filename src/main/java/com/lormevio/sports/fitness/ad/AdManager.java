/*
 * init sets a static flag to true and logs the package name of the given context. isInitialized
 * returns the flag, which nothing in this class resets.
 */
package com.lormevio.sports.fitness.ad;

import android.content.Context;

import com.pelrorex.tryfits.common.utils.LogUtils;

/**
 * Stand-in for the ad SDK, which is not rebuilt here: it only records that the app initialised it.
 */
public class AdManager {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
        LogUtils.info("AdManager", "ads initialised for " + context.getPackageName());
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
