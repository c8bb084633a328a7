/*
 * Declares the contract between the home screen and its presenter. The screen calls IHomePresenter
 * methods for version checks, paged red-packet lists, opening packets and code checks, and the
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
        void checkNewVersionSuccess(String text, String url, String size);

        //应用口令鉴定成功
        void checkCodeSuccess(String red_PacketId);

        //获取红包列表成功
        void getRedPacketListSuccess(List<String> banners, List<RedPakcet> list, Long nextPage, Long currentPage, double redPacketImage);

        //开启红包成功
        void openRedPacketSuccess(String msg, double redPacketAmount, int disableId, String redPacketId, double balance);
    }

    /**
     * 接口： 逻辑，用方法调用
     */
    interface IHomePresenter {
        //检查版本号
        void checkNewVersion(String token, String appVersion);

        //请求红包列表
        void getRedPacketList(String token, double longitude, double latitude,
                              String page, String pageSize, String count,
                              String currentPage);

        /**
         * Besides token and id, this variant takes a boolean flag and a password; note that it
         * takes token first, while openRedPacket takes id before token.
         */
        void openRedPacketJM(String token, boolean isLqrs, String id, String password);

        //开启红包
        void openRedPacket(String id, String token);

        //校验口令
        void checkCode(String code);
    }
}
