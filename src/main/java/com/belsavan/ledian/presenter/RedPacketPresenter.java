/*
 * Drives the send-red-packet screen through two server calls: uploadRedPacketOSS sends image files
 * and returns their ImgOss records, and saveRedPacket publishes the packet with its money, range,
 * position, payment way and image ids. Each call shows its own loading message, forwards every
 * argument unchanged to RedPacketModel and passes an anonymous IResultListener. That listener
 * turns a "0" code into a view success call, sends other codes to ResultUtil.action and failures
 * to ResultUtil.errorAction, and closes the loading message in requestFinish. The presenter keeps
 * nothing between the two calls, so the view must carry any uploaded image ids into saveRedPacket
 * itself.
 */
package com.belsavan.ledian.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.entity.ImgOss;
import com.belsavan.ledian.entity.Position;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.RedPacketModel;
import com.belsavan.ledian.model.modelInterface.IRedPacketModel;
import com.belsavan.ledian.presenter.viewInterface.IRedpacketView;

import java.io.File;
import java.util.List;

/**
 * Description: 发红包Presenter
 */

public class RedPacketPresenter implements IRedpacketView.IRedpacketPresenter {

    private IRedpacketView.View view;
    private IRedPacketModel model;

    public RedPacketPresenter(IRedpacketView.View view) {
        this.view = view;
        this.model = new RedPacketModel();
    }

    @Override
    public void uploadRedPacketOSS(String token, int fileType, List<File> files) {
        view.showLoading("正在上传红包图片...");
        model.uploadRedPacketOSS(token, fileType, files, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // The payload is serialised and reparsed as a JSON array, with one ImgOss per
                    // element, so the reply must hold an array here.
                    List<ImgOss> imgOsses = JSONArray.parseArray(JSON.toJSONString(result.getDatas()), ImgOss.class);
                    view.uploadRedPacketOSSSuccess(imgOsses);
                } else {
                    if (ResultUtil.action(view, result)) {
                        return;
                    }
                }
            }

            @Override
            public void requestError(Throwable e) {
                ResultUtil.errorAction(view, e);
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

    @Override
    public void saveRedPacket(String token, String title, String content, String linkURL, String allMoney, boolean encryption, String password, boolean showPosition, int totalNum, int useRange, Position position, String payWay, List<Long> imgIds) {
        view.showLoading("正在发布红包信息...");
        // Arguments go to the model as given; the presenter does no checks of its own on the
        // amount, count, password or position.
        model.saveRedPacket(token, title, content, linkURL, allMoney, encryption, password, showPosition, totalNum, useRange, position, payWay, imgIds, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // Stays null unless payWay is "1", so the view must accept a null payment
                    // string.
                    String aliPayResult = null;
                    // payWay must not be null, or this call throws inside the callback.
                    if (payWay.equals("1")) {
                        // Only the payWay "1" response is read for an "alipay_result" field; a
                        // missing payload here would throw.
                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                        aliPayResult = jsonObject.getString("alipay_result");
                    }
                    // Besides the payment string, the view gets the success code "0" and the
                    // server's message text unchanged.
                    view.saveRedPacketSuccess(aliPayResult, result.getCode(), result.getMsg());
                } else {
                    // Codes other than "0" go to ResultUtil.action, and the callback ends with no
                    // success call to the view.
                    if (ResultUtil.action(view, result)) {
                        return;
                    }
                }
            }

            @Override
            public void requestError(Throwable e) {
                ResultUtil.errorAction(view, e);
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
}
