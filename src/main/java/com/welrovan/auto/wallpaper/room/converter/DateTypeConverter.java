package com.welrovan.auto.wallpaper.room.converter;

import java.util.Date;

/** A date, stored as milliseconds. */
public final class DateTypeConverter {

    public static Long fromDate(Date date) {
        return date == null ? null : date.getTime();
    }

    public static Date toDate(Long millis) {
        return millis == null ? null : new Date(millis);
    }
}
