// Stand-in for the chart library's ViewPortHandler (chart renderer): holds the chart's zoom limits.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;
    private float mMinScaleY = 1f;
    private float mMaxScaleY = Float.MAX_VALUE;

    public void setMinMaxScaleX(float minScaleX, float maxScaleX) {
        mMinScaleX = minScaleX;
        mMaxScaleX = maxScaleX;
    }

    public void setMinMaxScaleY(float minScaleY, float maxScaleY) {
        mMinScaleY = minScaleY;
        mMaxScaleY = maxScaleY;
    }
}
