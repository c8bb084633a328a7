/*
 * Vertical scroll view that does not take over a gesture once its total horizontal travel exceeds
 * its total vertical travel, leaving that gesture to its children.
 */
package com.belsavan.ledian.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 解决ScrollView与HorizontalScrollView的滑动冲突问题
 */
public class ScrollViewExtend extends ScrollView {
    /**
     * Absolute travel on each axis since ACTION_DOWN, and the last pointer position used to add
     * each step.
     */
    private float xDistance, yDistance, xLast, yLast;

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with zero travel.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:

                final float curX = ev.getX();
                final float curY = ev.getY();

                // Absolute steps are summed, so moving +5 then −5 in x adds 10 and does not cancel
                // out.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // Returning false leaves the event with the child; every other case goes to the
                // normal ScrollView interception.
                if(xDistance > yDistance){
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
