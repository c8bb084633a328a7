/*
 * View and position click callback, named onItemClick6 so it can coexist with the other item
 * listeners.
 */
package com.belsavan.ledian.listener;

import android.view.View;

public interface CommonItemOnClickListener6 {
    void onItemClick6(View view, int position);
}
