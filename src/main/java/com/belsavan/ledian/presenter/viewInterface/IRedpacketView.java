package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.entity.ImgOss;
import com.belsavan.ledian.entity.Position;

import java.io.File;
import java.util.List;

/**
 * 接口：发红包界面对应
 */
public interface IRedpacketView {
    /**
     * 接口：视图，作为回调使用
     */
    interface View extends BaseView {
        //上传红包文件到OSS成功
        void uploadRedPacketOSSSuccess(List<ImgOss> path);

        //发红包成功
        void saveRedPacketSuccess(String orderInfo, String code, String msg);
    }

    /**
     * 接口： 逻辑，用方法调用
     */
    interface IRedpacketPresenter {
        //上传红包文件到OSS
        void uploadRedPacketOSS(String token, int type, List<File> files);

        // 发布红包到服务器
        void saveRedPacket(String token, String title, String content, String linkURL, String allMoney, boolean encryption, String password, boolean showPosition, int totalNum, int useRange, Position position, String payWay, List<Long> imgIds);
    }
}
