/*
 * Declares the contract between the home screen and its presenter. The screen calls IHomePresenter
 * methods for version checks, nearby red-packet lists, opening packets and code checks, and the
 * results come back through the matching View callbacks.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.entity.RedPakcet;

import java.util.List;

/**
 * 接口：主界面对应
 */
public interface IHomeView {
    /**
     * 接口：视图，作为回调使用
     */
    interface View extends BaseView {
        //检查最新版本成功
        void checkNewVersionSuccess(String versionCode, String url, String message);

        //应用口令鉴定成功
        void checkCodeSuccess(String price);

        //获取红包列表成功
        void getRedPacketListSuccess(List<String> noticeList, List<RedPakcet> redPakcetList, Long pollingTime, Long passwordValidTime, double radius);

        //开启红包成功
        void openRedPacketSuccess(String recordId, double amount, int sendType, String redPacketId, double coinCount);
    }

    /**
     * 接口： 逻辑，用方法调用
     */
    interface IHomePresenter {
        //检查版本号
        void checkNewVersion(String token, String appVersion);

        //请求红包列表
        void getRedPacketList(String token, double longitude, double latitude,
                              String country, String province, String city,
                              String district);

        void openRedPacketJM(String token, boolean isJM, String password, String redPacketId);

        //开启红包
        void openRedPacket(String token, String redPacketId);

        //校验口令
        void checkCode(String token);
    }
}
