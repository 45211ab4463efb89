/*
 * One shared configuration object whose fields LogUtils reads on every write; the setters return
 * it so they can be chained after getInstance(). init must run first for file logging. Until then
 * logDir stays null, and both writing and auto deletion skip a null folder.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Settings of LogUtils: console output, and log files (one a day) kept in the app's files folder.
 */
public class LogConfig {
    private static final LogConfig instance = new LogConfig();
    boolean consoleEnabled = true;
    boolean fileEnabled;
    boolean uploadEnabled;
    File logDir;
    /**
     * With these defaults no file is ever too many or too old, so auto deletion removes nothing
     * until a limit is set.
     */
    private int maxFileCount = Integer.MAX_VALUE;
    private long retentionMillis = Long.MAX_VALUE;

    public static LogConfig getInstance() {
        return instance;
    }

    public LogConfig init(Context context) {
        logDir = new File(context.getFilesDir(), "logs");
        return this;
    }

    public LogConfig setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
        return this;
    }

    public LogConfig setFileEnabled(boolean enabled) {
        fileEnabled = enabled;
        return this;
    }

    public LogConfig setMaxFileCount(int count) {
        maxFileCount = count;
        return this;
    }

    public LogConfig setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
        return this;
    }

    public LogConfig setRetentionTime(long time, TimeUnit unit) {
        // TimeUnit.toMillis saturates at Long.MAX_VALUE instead of overflowing, so a huge
        // retention keeps every file.
        retentionMillis = unit.toMillis(time);
        return this;
    }

    /**
     * When enabled, deletes the log files older than the retention time and the oldest ones past
     * the maximum count.
     */
    public void setAutoDelete(boolean autoDelete) {
        // The deletion runs now, once for each call with true. listFiles gives null when the
        // folder is missing, and then nothing happens.
        File[] files = logDir == null ? null : logDir.listFiles();
        if (!autoDelete || files == null) {
            return;
        }
        // Files sort by path, and LogUtils names them yyyyMMdd.log, so the order runs from the
        // oldest day first.
        Arrays.sort(files);
        long now = System.currentTimeMillis();
        for (int i = 0; i < files.length; i++) {
            // The second test counts the files from this one up to the newest. With 5 files and a
            // limit of 3, indexes 0 and 1 (5 and 4 counted) are deleted and the newest three stay.
            if (now - files[i].lastModified() > retentionMillis || files.length - i > maxFileCount) {
                files[i].delete();
            }
        }
    }
}
