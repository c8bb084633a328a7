/*
 * Loads the user profile and wallet account, and uploads a batch of image files, for the "mine"
 * screen. Each method forwards to MineModel. On code "0" it maps the datas payload onto an entity
 * by writing it to JSON text and parsing that into the target class. Other codes and failures go
 * to ResultUtil. getUserInfo and uploadRedPacketOSS show and clear a loading message, while
 * getMyAccount runs without one.
 */
package com.belsavan.ledian.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.belsavan.ledian.entity.ImgOss;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.entity.UserAccount;
import com.belsavan.ledian.entity.UserInfo;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.MineModel;
import com.belsavan.ledian.model.modelInterface.IMineModel;
import com.belsavan.ledian.presenter.viewInterface.IMineView;

import java.io.File;
import java.util.List;

public class MinePresenter implements IMineView.IMinePresenter {
    private IMineView.View view;
    private IMineModel model;

    public MinePresenter(IMineView.View view) {
        this.view = view;
        this.model = new MineModel();
    }

    /*********************************用户信息**************************************/
    @Override
    public void getUserInfo(String token) {
        view.showLoading("正在加载...");
        model.getUserInfo(token, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // The round trip through JSON text maps datas onto UserInfo by property name;
                    // payload keys that UserInfo does not have are left out.
                    UserInfo userInfo = JSON.parseObject(JSON.toJSONString(result.getDatas()), UserInfo.class);
                    view.getUserInfoSuccess(userInfo);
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
                view.cancelLoading();
            }
        });
    }

    /*********************************上传多张图片**************************************/
    @Override
    public void uploadRedPacketOSS(String token, int ossType, List<File> files) {
        view.showLoading("正在上传图片...");
        // The files and ossType are passed through unchanged; the presenter does not check the
        // list before the upload.
        model.uploadRedPacketOSS(token, ossType, files, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // datas is expected to be an array, and each element becomes one ImgOss in the
                    // order the server returned them.
                    List<ImgOss> list = JSONArray.parseArray(JSON.toJSONString(result.getDatas()), ImgOss.class);
                    view.uploadRedPacketOSSSuccess(list);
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
                view.cancelLoading();
            }
        });
    }

    /*********************************我的钱包**************************************/
    @Override
    public void getMyAccount(String token) {
        // No loading message is shown, which is why requestFinish below is left empty.
        model.getMyAccount(token, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    UserAccount userAccount = JSON.parseObject(JSON.toJSONString(result.getDatas()), UserAccount.class);
                    view.getMyAccountSuccess(userAccount);
                } else {
                    // Non-zero codes are still reported through ResultUtil even though no loading
                    // message was shown.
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
            }
        });
    }
}
