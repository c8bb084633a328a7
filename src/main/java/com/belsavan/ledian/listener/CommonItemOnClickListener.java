/*
 * Item click callback passing the clicked view and its position.
 */
package com.belsavan.ledian.listener;

import android.view.View;

public interface CommonItemOnClickListener {
    void onItemClick(View view, int position);
}
