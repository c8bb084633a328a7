/*
 * View and position click callback, with a distinct method name so one class can implement it
 * alongside the others.
 */
package com.belsavan.ledian.listener;

import android.view.View;

public interface CommonItemOnClickListener4 {
    void onItemClick4(View view, int position);
}
