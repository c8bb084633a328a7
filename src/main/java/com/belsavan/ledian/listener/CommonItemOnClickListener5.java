/*
 * View and position click callback whose unique method name avoids clashes when one class
 * implements several.
 */
package com.belsavan.ledian.listener;

import android.view.View;

public interface CommonItemOnClickListener5 {
    void onItemClick5(View view, int position);
}
