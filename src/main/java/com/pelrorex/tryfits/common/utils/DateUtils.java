/*
 * Formats epoch times and durations as display text. Each call builds its own SimpleDateFormat, so
 * the static methods share no formatter between threads.
 */
package com.pelrorex.tryfits.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration texts.
 */
public class DateUtils {
    /**
     * @param millis milliseconds since the epoch
     * @return the date and time, e.g. 2025-12-16 08:00
     */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * @param seconds a duration
     * @return e.g. 30:30, or 1:05:00 from an hour on
     */
    public static String format(int seconds) {
        int hours = seconds / 3600;
        // Minutes wrap at 60 because hours are shown separately. 3905 seconds gives hours 1,
        // minutes 65 % 60 = 5 and seconds 5, so 1:05:05; 59 seconds gives 00:59.
        String minutesAndSeconds = String.format(Locale.US, "%02d:%02d", seconds / 60 % 60, seconds % 60);
        return hours > 0 ? hours + ":" + minutesAndSeconds : minutesAndSeconds;
    }

    /**
     * @return today, e.g. 2025.12.16
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date());
    }
}
