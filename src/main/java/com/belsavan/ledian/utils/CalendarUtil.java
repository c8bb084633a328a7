/*
 * Each call builds a fresh Calendar in the default time zone, so separate getYear, getMonth and
 * getDayOfMonth calls made around midnight can come from two different days.
 */
package com.belsavan.ledian.utils;

import java.util.Calendar;

/**
 * 今天的年、月、日
 */
public class CalendarUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 月份从1开始（1-12）
     */
    public static int getMonth() {
        // Calendar.MONTH counts from 0 for January, hence the plus one.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
