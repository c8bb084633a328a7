package com.belsavan.ledian.ui.view;

import android.content.Context;

/**
 * List divider drawn with the theme's listDivider; orientation 0 horizontal, 1 vertical.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
