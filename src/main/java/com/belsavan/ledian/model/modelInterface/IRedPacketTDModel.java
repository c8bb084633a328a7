/*
 * Code-based calls: create a code, check a given code, and open a red packet by id, each answering
 * through the listener.
 */
package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.listener.IResultListener;

public interface IRedPacketTDModel {
    void createCode(String token, IResultListener listener);

    void checkCode(String token, String code, IResultListener listener);

    void openRedPacket(String token, String id, IResultListener listener);
}
