/*
 * Stores the chosen domain in shared preferences under DOMAIN_KEY and reads it back, falling back
 * to default_domain when nothing is stored.
 */
package com.lormevio.sports.fitness.util;

import android.content.Context;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.application.Fitness;
import com.pelrorex.tryfits.common.utils.PreferenceHelper;

/**
 * The server domain the app talks to: a setting, by default the production domain of the string
 * resource default_domain. Any other domain is a test domain.
 */
public class DomainUtils {
    public static final String DOMAIN_KEY = "DOMAIN_KEY";

    public static String getDomain(Context context) {
        return PreferenceHelper.getInstance(context).getString(DOMAIN_KEY, context.getString(R.string.default_domain));
    }

    public static void setDomain(Context context, String domain) {
        PreferenceHelper.getInstance(context).putString(DOMAIN_KEY, domain);
    }

    /**
     * Reads Fitness.appContext instead of taking a context. Storing exactly the default string
     * counts as production again, and any other value counts as a test domain.
     */
    public static boolean isTestDomain() {
        Context context = Fitness.appContext;
        return !getDomain(context).equals(context.getString(R.string.default_domain));
    }
}
