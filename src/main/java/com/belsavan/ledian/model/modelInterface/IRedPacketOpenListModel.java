/*
 * Fetches one page of the records for one red packet by id and page number, through the listener.
 */
package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.listener.IResultListener;

public interface IRedPacketOpenListModel {
    void getMyListOpenRedPacket(String token, String id, int pageNum, IResultListener listener);
}
