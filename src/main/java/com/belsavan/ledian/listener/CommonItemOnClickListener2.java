/*
 * Item click callback that adds an int type beside view and position.
 */
package com.belsavan.ledian.listener;

import android.view.View;

public interface CommonItemOnClickListener2 {
    void onItemClick2(View view, int position, int type);
}
