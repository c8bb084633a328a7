package com.belsavan.ledian.ui.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * X-axis labels: the x value, counted from firstX, indexes the day labels.
 */
public class MyDateFormatter implements IAxisValueFormatter {

    private List<String> dayLabels;
    private float firstX;

    public MyDateFormatter(List<String> dayLabels, float firstX) {
        this.dayLabels = dayLabels;
        this.firstX = firstX;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value - firstX);
        // The axis may ask for positions between or beyond the points, which have no day.
        if (index < 0 || index >= dayLabels.size()) {
            return "";
        }
        return dayLabels.get(index);
    }
}
