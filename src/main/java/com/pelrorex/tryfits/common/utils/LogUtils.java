/*
 * Every public method funnels into one synchronized write with a priority, a tag and the message.
 * The priority only affects console output; the file line carries no level. The debug and info
 * variants differ only in that priority, and the one-argument forms use the fixed tag.
 */
package com.pelrorex.tryfits.common.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logging to the console and, when LogConfig enables it, to the day's log file.
 */
public class LogUtils {
    private static final String TAG = "Fitness";

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void log(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logInfo(String msg) {
        write(Log.INFO, TAG, msg);
    }

    /**
     * synchronized keeps lines from several threads whole and in order within the day's file.
     */
    private static synchronized void write(int priority, String tag, String msg) {
        LogConfig config = LogConfig.getInstance();
        if (config.consoleEnabled) {
            // String.valueOf prints a null message as null, since Log.println needs a non-null
            // text.
            Log.println(priority, tag, String.valueOf(msg));
        }
        if (config.fileEnabled && config.logDir != null) {
            Date now = new Date();
            // One file per local day, named yyyyMMdd.log and appended to. Each line starts with
            // the time, as in 08:00:01.250 Fitness: message.
            File file = new File(config.logDir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
            // Creates the logs folder on the first write after init, or again after it was
            // deleted.
            file.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + ": " + msg + "\n");
            } catch (IOException e) {
                // A failed write only leaves a warning on the console; the line is lost and the
                // caller is not told.
                Log.w(TAG, "log file: " + e);
            }
        }
    }
}
