package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.listener.IResultListener;

/**
 * Message-centre calls keyed by the user token: paged message and notice lists by page number, and
 * clearing messages, each answered through the listener.
 */
public interface IMessageCenterModel {
    void getMyMessageList(String diandiToken, int page, IResultListener listener);

    void getMyNoticeList(String diandiToken, int page, IResultListener listener);

    void clearMessage(String diandiToken, IResultListener listener);
}
