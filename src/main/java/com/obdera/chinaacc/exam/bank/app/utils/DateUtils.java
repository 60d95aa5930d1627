/*
 * Formats dates as request-parameter text. A new SimpleDateFormat is created per call, so no
 * formatter is shared between threads. Both methods use the device's default time zone.
 */
package com.obdera.chinaacc.exam.bank.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 请求参数中的日期和时间文本
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** yyyy-MM-dd */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
