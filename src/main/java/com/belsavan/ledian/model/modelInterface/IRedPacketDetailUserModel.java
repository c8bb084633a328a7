/*
 * Has the same detail fetch as IRedPacketDetailGFModel, plus adding a comment to a packet id with
 * two int type codes.
 */
package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.listener.IResultListener;

public interface IRedPacketDetailUserModel {
    void getRedPacketDetail(String token, String id, String recordId, IResultListener listener);

    void addComment(String token, String commentText, String id, int relatedType, int parentType, IResultListener listener);
}
