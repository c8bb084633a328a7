/*
 * Multiplies, divides and rounds doubles through BigDecimal values built from each number's
 * Double.toString form, so the arithmetic works on the decimal digits the double prints as.
 * Division and rounding round half up at a chosen scale, and every result goes back to double.
 */
package com.belsavan.ledian.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * double的精确运算
 */
public class DoubleUtils {
    // 默认除法精度
    private static final int DEF_DIV_SCALE = 10;

    public static double mul(double v1, double v2) {
        // Double.toString gives 0.1 as "0.1", while new BigDecimal(0.1) would carry the long tail
        // of its binary value.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    public static double div(double v1, double v2) {
        // Uses the default scale of 10 decimal places.
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 除法，结果保留scale位小数，四舍五入
     */
    public static double div(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // A zero divisor throws ArithmeticException instead of giving Infinity; 2 divided by 3 at
        // scale 2 gives 0.67.
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 保留scale位小数，四舍五入
     */
    public static double round(double v, int scale) {
        // Rounds the printed decimal digits, so 2.345 at scale 2 becomes 2.35.
        return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
