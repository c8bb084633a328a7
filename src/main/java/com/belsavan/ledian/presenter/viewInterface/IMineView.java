/*
 * Pairs the "mine" screen with its presenter. The screen requests an OSS file upload, user info or
 * account data, and each success comes back through its own View callback with the parsed entity
 * or upload paths.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.entity.ImgOss;
import com.belsavan.ledian.entity.UserAccount;
import com.belsavan.ledian.entity.UserInfo;

import java.io.File;
import java.util.List;

/**
 * 接口：我的界面对应
 */
public interface IMineView {
    /**
     * 作为接口异步回调的实现类
     */
    interface View extends BaseView {
        //上传图片到OSS成功
        void uploadRedPacketOSSSuccess(List<ImgOss> path);

        void getUserInfoSuccess(UserInfo userInfo);

        void getMyAccountSuccess(UserAccount account);
    }

    /**
     * 接口：逻辑方法处理
     */
    interface IMinePresenter {
        //上传红包文件到OSS
        void uploadRedPacketOSS(String token, int type, List<File> files);

        void getUserInfo(String token);

        void getMyAccount(String token);
    }
}
