/*
 * Item callback that passes the clicked view and its list position.
 */
package com.belsavan.ledian.listener;

import android.view.View;

public interface ClearSearchOrderHistoryClickListener {
    void onItemClick(View view, int position);
}
