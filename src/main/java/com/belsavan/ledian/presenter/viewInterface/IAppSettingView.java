package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;

/**
 * 应用设置
 */
public interface IAppSettingView {
    /**
     * 应用设置-视图
     */
    interface View extends BaseView {
        //检查新版本成功
        void checkNewVersionSuccess(String versionCode, String url, String message);
    }

    /**
     * 应用设置-逻辑
     */
    interface IAppSettingPresenter {
        //检查最新版本
        void checkNewVersion(String token, String appVersion);
    }
}
