/*
 * Small app-wide lookups: the distribution channel read from the manifest's meta-data, the app's
 * label, and removal of the saved server domain from the app's preferences.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lormevio.sports.fitness.util.DomainUtils;

public class AppUtils {
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * The distribution channel named in the manifest's meta-data.
     *
     * @param lowerCase whether to give it in lower case
     */
    public static String getChannel(Context context, boolean lowerCase) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key gives null here. The next line turns that into an
            // empty string, so callers never get null.
            String channel = info.metaData == null ? null : info.metaData.getString(CHANNEL_KEY);
            channel = channel == null ? "" : channel;
            return lowerCase ? channel.toLowerCase() : channel;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives the same empty string as a missing key.
            return "";
        }
    }

    /**
     * Goes back to the default server domain.
     */
    public static void resetDomain(Context context) {
        // PreferenceHelper removes the key when given null, so the next domain lookup finds
        // nothing stored.
        PreferenceHelper.getInstance(context).putString(DomainUtils.DOMAIN_KEY, null);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
