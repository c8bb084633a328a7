/*
 * Callback for a delete click, given the view and item position.
 */
package com.belsavan.ledian.listener;

import android.view.View;

public interface ItemImgDeleteListener {
    void onDeleteClick(View view, int position);
}
