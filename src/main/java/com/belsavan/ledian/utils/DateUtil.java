/*
 * Formats epoch milliseconds as text in the default time zone and locale with fixed or given
 * patterns, and formats a duration as minutes and seconds.
 */
package com.belsavan.ledian.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtil {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 年月日 时分秒，不含冒号，也可用在文件名里，例如 2019-03-08 14.05.09
     */
    public static String long2time(long time) {
        // A new SimpleDateFormat per call means no shared formatter, since SimpleDateFormat is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 年月日 时分，例如 2019-03-08 14:05
     */
    public static String long2time2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 按给定格式格式化，pattern为空时用 yyyy-MM-dd HH:mm:ss
     */
    public static String long2time5(long time, String pattern) {
        // An invalid non-empty pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        if (pattern == null || pattern.length() == 0) {
            pattern = DEFAULT_PATTERN;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 时长（毫秒）格式化为 分:秒，例如 185000 为 03:05
     */
    public static String long2time6(long millis) {
        long seconds = millis / 1000;
        // Minutes are not capped at 60: 3,725,000 ms is 3725 seconds, shown as 62:05.
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
