/*
 * MPAndroidChart calls refreshContent each time a point is highlighted and then draws this view
 * shifted by getOffset.
 */
package com.belsavan.ledian.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Chart marker showing the highlighted point's value, centred above the point.
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout passed in must contain R.id.tvContent, or this is null and refreshContent
        // throws.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Set before super.refreshContent, which measures and lays out the marker, so the width
        // that getOffset reads fits the new text.
        tvContent.setText(String.valueOf(e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Example: a 100 by 40 marker gets offset (-50, -40), centring it on x with its bottom
        // edge at the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
