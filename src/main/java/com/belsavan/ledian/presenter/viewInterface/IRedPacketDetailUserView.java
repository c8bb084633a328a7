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

        void addCommentSuccess(String token, String content, int type, int share, int page);
    }

    /**
     * 接口： 逻辑，用方法调用
     */
    interface IRedPacketDetailUserPresenter {
        /**
         * This takes orgId before redPacketId, which is the reverse of the GF-detail contract's
         * order.
         */
        void getRedPacketDetail(String token, String orgId, String redPacketId);

        /**
         * pageSize is sent with the comment, but addCommentSuccess echoes only token, content,
         * type, share and page.
         */
        void addComment(String token, String content, String type, int share, int page, int pageSize);
    }
}
