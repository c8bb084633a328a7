// Stand-in for the chart library's LineChart (chart renderer): a View holding its settings and drawing its data's lines.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Plots every data set over the whole view, x labels along the x axis's side, a value by each point,
 * and the marker by the point nearest a touch. The y range runs from the left axis's minimum, when
 * set, to the data's maximum.
 */
public class LineChart extends View {

    private LineData mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private MarkerView mMarker;
    private Highlight mHighlight;
    private boolean mDrawGridBackground;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private float mPhaseX = 1f;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public LineData getLineData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        mHighlight = null;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** Draws the lines in from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            mPhaseX = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawGridBackground) {
            canvas.drawColor(Color.rgb(240, 240, 240));
        }
        if (mData == null || mData.getXMin() > mData.getXMax()) {
            return;
        }
        float labelSize = sp(10f);
        float left = getPaddingLeft() + dp(12f);
        float right = getWidth() - getPaddingRight() - dp(12f);
        boolean labelsAtBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float top = getPaddingTop() + dp(8f) + (mXAxis.isEnabled() && !labelsAtBottom ? labelSize * 1.5f : 0f);
        float bottom = getHeight() - getPaddingBottom() - dp(8f) - (mXAxis.isEnabled() && labelsAtBottom ? labelSize * 1.5f : 0f);
        if (right <= left || bottom <= top) {
            return;
        }
        drawXAxis(canvas, left, top, right, bottom, labelSize, labelsAtBottom);

        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            if (count == 0) {
                continue;
            }
            Path path = new Path();
            float prevX = 0f;
            float prevY = 0f;
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                float px = toPixelX(e.getX(), left, right);
                float py = toPixelY(e.getY(), top, bottom);
                if (j == 0) {
                    path.moveTo(px, py);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float midX = (prevX + px) / 2f;
                    path.cubicTo(midX, prevY, midX, py, px, py);
                } else {
                    path.lineTo(px, py);
                }
                prevX = px;
                prevY = py;
            }
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, mLinePaint);

            IValueFormatter formatter = set.getValueFormatter();
            mTextPaint.setColor(set.getValueTextColor());
            mTextPaint.setTextSize(sp(set.getValueTextSize()));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float radius = dp(set.getCircleRadius());
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                float px = toPixelX(e.getX(), left, right);
                float py = toPixelY(e.getY(), top, bottom);
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, radius, mLinePaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mLinePaint.setColor(Color.WHITE);
                    canvas.drawCircle(px, py, radius / 2f, mLinePaint);
                }
                String text = formatter != null ? formatter.getFormattedValue(e.getY(), e, i, mViewPortHandler)
                        : String.valueOf(e.getY());
                canvas.drawText(text, px, py - radius - dp(2f), mTextPaint);
            }
        }

        if (mMarker != null && mHighlight != null) {
            mMarker.draw(canvas, toPixelX(mHighlight.getX(), left, right), toPixelY(mHighlight.getY(), top, bottom));
        }
    }

    private void drawXAxis(Canvas canvas, float left, float top, float right, float bottom, float labelSize,
                           boolean labelsAtBottom) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(labelSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        float xMin = mData.getXMin();
        float xMax = mData.getXMax();
        int labels = Math.max(1, mXAxis.getLabelCount());
        float step = Math.max(1f, (float) Math.ceil((xMax - xMin) / labels));
        for (float x = xMin; x <= xMax; x += step) {
            float px = toPixelX(x, left, right);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px, top, px, bottom, mGridPaint);
            }
            String label = mXAxis.getValueFormatter() != null
                    ? mXAxis.getValueFormatter().getFormattedValue(x, mXAxis) : String.valueOf(x);
            float py = labelsAtBottom ? bottom + labelSize * 1.3f : top - labelSize * 0.4f;
            canvas.drawText(label, px, py, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getXMin() > mData.getXMax()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float left = getPaddingLeft() + dp(12f);
            float right = getWidth() - getPaddingRight() - dp(12f);
            Entry nearest = null;
            int nearestSet = 0;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                ILineDataSet set = mData.getDataSetByIndex(i);
                for (int j = 0; j < set.getEntryCount(); j++) {
                    Entry e = set.getEntryForIndex(j);
                    float distance = Math.abs(toPixelX(e.getX(), left, right) - event.getX());
                    if (distance < best) {
                        best = distance;
                        nearest = e;
                        nearestSet = i;
                    }
                }
            }
            if (nearest != null) {
                mHighlight = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
                if (mMarker != null) {
                    mMarker.refreshContent(nearest, mHighlight);
                }
                invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    private float toPixelX(float x, float left, float right) {
        float xMin = mData.getXMin();
        float range = mData.getXMax() - xMin;
        return range == 0f ? (left + right) / 2f : left + (x - xMin) / range * (right - left);
    }

    private float toPixelY(float y, float top, float bottom) {
        float yMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : mData.getYMin();
        float yMax = Math.max(mData.getYMax(), yMin);
        float range = yMax - yMin;
        // A tenth of the height is left above the highest point for its value text.
        float height = (bottom - top) * 0.9f;
        return range == 0f ? bottom - height / 2f : bottom - (y - yMin) / range * height;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
