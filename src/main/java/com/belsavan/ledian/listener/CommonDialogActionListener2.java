/*
 * No-argument callback whose method is named action2, distinct from action.
 */
package com.belsavan.ledian.listener;

public interface CommonDialogActionListener2 {
    void action2();
}
