/*
 * Asks the model whether a newer app version exists and passes the result to the settings view. A
 * loading message is shown first, then the model reports back through one anonymous
 * IResultListener. On code "0" the listener reads the version, download url and message from the
 * payload. Other codes and request failures are handed to ResultUtil together with the view.
 * requestFinish clears the loading message.
 */
package com.belsavan.ledian.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.AppSettingModel;
import com.belsavan.ledian.model.modelInterface.IAppSettingModel;
import com.belsavan.ledian.presenter.viewInterface.IAppSettingView;

public class AppSettingPresenter implements IAppSettingView.IAppSettingPresenter {
    private IAppSettingView.View view;
    private IAppSettingModel model;

    public AppSettingPresenter(IAppSettingView.View view) {
        this.view = view;
        // Each presenter builds its own model instance here rather than receiving one, so the
        // model cannot be swapped from outside.
        this.model = new AppSettingModel();
    }

    /*********************************检查更新**************************************/
    @Override
    public void checkNewVersion(String token, String versionCode) {
        view.showLoading("检测最新版本......");
        model.checkNewVersion(token, versionCode, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // The datas object is written to JSON text and parsed back so that it can be
                    // read by key whatever type it arrived as; a null datas comes back as null,
                    // which the check below catches.
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    if (jsonObject != null
                            && jsonObject.containsKey("versionCode")
                            && jsonObject.containsKey("url")
                            && jsonObject.containsKey("message")) {
                        view.checkNewVersionSuccess(jsonObject.getString("versionCode")
                                , jsonObject.getString("url")
                                , jsonObject.getString("message"));
                    } else {
                        // All three keys must be present; if any is missing the view gets
                        // versionCode "0" with an empty url and message, so a payload holding
                        // versionCode and url but no message still yields "0".
                        view.checkNewVersionSuccess("0", "", "");
                    }
                } else {
                    if (ResultUtil.action(view, result)) {
                    }
                }
            }

            @Override
            public void requestError(Throwable error) {
                ResultUtil.errorAction(view, error);
            }

            @Override
            public void resultIsNull() {
                ResultUtil.errorAction(view);
            }

            @Override
            public void requestFinish() {
                // The loading message opened at the start is cleared here rather than in success
                // or in the error callbacks.
                view.cancelLoading();
            }
        });
    }
}
