/*
 * Pairs the user red-packet detail screen with its presenter, which loads a RedPakcetDetail and
 * posts comments; each result comes back through the matching View callback.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.entity.RedPakcetDetail;

/**
 * 接口：红包详情界面对应
 */
public interface IRedPacketDetailUserView {
    /**
     * 接口：视图，作为回调使用
     */
    interface View extends BaseView {
        void getRedPacketDetailSuccess(RedPakcetDetail redPakcetDetail);

        void addCommentSuccess(String comment, String commentId, int relatedType, int type, int position);
    }

    /**
     * 接口： 逻辑，用方法调用
     */
    interface IRedPacketDetailUserPresenter {
        void getRedPacketDetail(String token, String redPacketId, String recordId);

        void addComment(String token, String comment, String relatedId, int relatedType, int type, int position);
    }
}
