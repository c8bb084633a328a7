/*
 * Converts dp and sp sizes to whole pixels using the display metrics of the given context's
 * resources.
 */
package com.belsavan.ledian.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 单位换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a positive size to the nearest pixel; for example,
        // 11 dp at density 1.5 gives 16.5 + 0.5, which casts to 17.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
