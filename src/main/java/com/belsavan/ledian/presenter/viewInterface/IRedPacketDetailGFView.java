/*
 * Pairs the detail screen for one kind of red packet with its presenter, which fetches a
 * RedPakcetDetail by packet id and record id and returns it through getRedPacketDetailSuccess.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.entity.RedPakcetDetail;

/**
 * 接口：红包详情界面对应
 */
public interface IRedPacketDetailGFView {
    /**
     * 接口：视图，作为回调使用
     */
    interface View extends BaseView {
        void getRedPacketDetailSuccess(RedPakcetDetail redPakcetDetail);
    }

    /**
     * 接口： 逻辑，用方法调用
     */
    interface IRedPacketDetailGFPresenter {
        void getRedPacketDetail(String token, String redPacketId, String recordId);
    }
}
