package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;

/**
 * 接口：口令红包界面对应
 */
public interface IRedPacketTDView {
    /**
     * 接口：视图，作为回调使用
     */
    interface View extends BaseView {
        //生成口令成功
        void createCodeSuccess(String code);

        //应用口令鉴定成功
        void checkCodeSuccess();

        //开启红包成功
        void openRedPacketSuccess(String recordId, double amount, int sendType, String redPacketId, double coinCount);

    }

    /**
     * 接口： 逻辑，用方法调用
     */
    interface IRedPacketTDPresenter {
        //生成口令
        void createCode(String token);

        //校验口令
        void checkCode(String token, String code);

        //开启红包
        void openRedPacket(String token, String redId);
    }
}
