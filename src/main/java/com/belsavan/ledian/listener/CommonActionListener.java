/*
 * Callback with no arguments, implemented to run a single action.
 */
package com.belsavan.ledian.listener;

public interface CommonActionListener {
    void action();
}
