/*
 * Owns the session preferences file. clearSession empties every key in it at once, which a
 * sign-out relies on to leave no session values behind. Each getInstance returns a new wrapper
 * over the same file.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session.
 */
public class SessionUtils {
    private final SharedPreferences preferences;

    private SessionUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static SessionUtils getInstance(Context context) {
        return new SessionUtils(context);
    }

    public void clearSession() {
        preferences.edit().clear().apply();
    }
}
