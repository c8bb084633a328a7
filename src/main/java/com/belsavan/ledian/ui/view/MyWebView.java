/*
 * Forwards each scroll change of the WebView to one optional listener after the WebView's own
 * handling.
 */
package com.belsavan.ledian.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scroll changes to a listener.
 */
public class MyWebView extends WebView {

    private OnScrllChanged onScrllChanged;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and null stops reporting.
     */
    public void setOnMyScrollChanged(OnScrllChanged onScrllChanged) {
        this.onScrllChanged = onScrllChanged;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrllChanged != null) {
            onScrllChanged.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * l and t are the new horizontal and vertical scroll offsets, oldl and oldt the previous ones.
     */
    public interface OnScrllChanged {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
