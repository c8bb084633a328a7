/*
 * Fetches one red packet's detail by packet id and record id, answering through the listener.
 */
package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.listener.IResultListener;

public interface IRedPacketDetailGFModel {
    void getRedPacketDetail(String token, String id, String recordId, IResultListener listener);
}
