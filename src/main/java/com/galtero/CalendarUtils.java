/*
 * Packs a Calendar's date into one long whose numeric order follows the date order.
 */
package com.galtero;

import java.util.Calendar;

public final class CalendarUtils {

    /**
     * The calendar's day as a yyyyMMdd number, e.g. 20261215 for 15 December 2026.
     */
    public static long toDateLong(Calendar calendar) {
        // Calendar.MONTH is zero-based, hence the +1. A MONTH of 11 adds 1200, and the 10000L
        // factor keeps the sum in long arithmetic.
        return calendar.get(Calendar.YEAR) * 10000L
                + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
