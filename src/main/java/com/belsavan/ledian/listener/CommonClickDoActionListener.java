/*
 * Callback with no arguments whose one method asks for a refresh.
 */
package com.belsavan.ledian.listener;

public interface CommonClickDoActionListener {
    void refresh();
}
