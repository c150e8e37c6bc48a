package com.galdetix.android.landsar.utils;

import java.util.Date;

/**
 * Date arithmetic for the timeline.
 */
public final class TimeUtils {
    private static final long HOUR_MILLIS = 60L * 60L * 1000L;

    private TimeUtils() {
    }

    /** The date one hour later. */
    public static Date getTimePlusOneHour(Date date) { return new Date(date.getTime() + HOUR_MILLIS); }
}
