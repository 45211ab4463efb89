/*
 * Turns Calendar's day of the week, where Sunday is 1, into a zero-based index in the default time
 * zone: Wednesday gives 4 - 1 = 3.
 */
package com.pelrorex.tryfits.common.utils;

import java.util.Calendar;

public class TimeUtils {
    /** Today's day of the week: Sunday 0, Monday 1 ... Saturday 6. */
    public static int getDayOfWeekIndex() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }
}
