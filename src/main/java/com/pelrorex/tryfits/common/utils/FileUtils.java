/*
 * Gives the directory the system provides for the app's cache files, taken straight from the
 * Context.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {
    /** The app's cache folder, for files made for a moment, such as a saved sticker image. */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
