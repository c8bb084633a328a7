/*
 * Same view and position callback as onItemClick, but with a distinct name so one class can
 * implement several.
 */
package com.belsavan.ledian.listener;

import android.view.View;

public interface CommonItemOnClickListener3 {
    void onItemClick3(View view, int position);
}
