/*
 * No-argument callback; implementers run their action when it is invoked.
 */
package com.belsavan.ledian.listener;

public interface CommonDialogActionListener {
    void action();
}
