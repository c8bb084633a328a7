/*
 * Click callback receiving the clicked view and its item position.
 */
package com.belsavan.ledian.listener;

import android.view.View;

public interface AddUserClickListener {
    void onClick(View view, int position);
}
