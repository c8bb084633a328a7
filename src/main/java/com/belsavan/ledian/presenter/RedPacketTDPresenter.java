/*
 * Handles the open-red-packet screen through three independent server calls: openRedPacket,
 * createCode and checkCode. Each one shows a loading message, forwards its arguments to
 * RedPacketTDModel and passes an anonymous IResultListener. That listener turns a "0" code into a
 * view success call, sends other codes through ResultUtil.action and failures through
 * ResultUtil.errorAction, and closes the loading message in requestFinish. No state is kept
 * between calls, so any order, such as createCode before checkCode, is left to the view.
 */
package com.belsavan.ledian.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.RedPacketTDModel;
import com.belsavan.ledian.model.modelInterface.IRedPacketTDModel;
import com.belsavan.ledian.presenter.viewInterface.IRedPacketTDView;

/**
 * Description:打开红包Presenter
 */

public class RedPacketTDPresenter implements IRedPacketTDView.IRedPacketTDPresenter {

    private IRedPacketTDView.View view;
    private IRedPacketTDModel model;

    public RedPacketTDPresenter(IRedPacketTDView.View view) {
        this.view = view;
        this.model = new RedPacketTDModel();
    }

    @Override
    public void openRedPacket(String token, String redPacketId) {
        view.showLoading("打开红包...");
        model.openRedPacket(token, redPacketId, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // The payload must be an object holding recordId, amount, sendType, redPacketId
                    // and coinCount; a missing sendType or coinCount fails when unboxed.
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    // The values are read by key and passed in this order: record id, amount, send
                    // type, packet id, coin count. A missing recordId or redPacketId reaches the
                    // view as null.
                    view.openRedPacketSuccess(jsonObject.getString("recordId"), jsonObject.getDouble("amount"), jsonObject.getInteger("sendType"), jsonObject.getString("redPacketId"), jsonObject.getDouble("coinCount"));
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
    public void createCode(String token) {
        view.showLoading("获取验证码...");
        model.createCode(token, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // As in openRedPacket, the payload is reserialised and read as an object. Only
                    // its "code" string is passed on, and a missing key gives the view null.
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    view.createCodeSuccess(jsonObject.getString("code"));
                } else {
                    // Non-"0" codes are left to ResultUtil.action, and the view then gets no
                    // success call from this request.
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
    public void checkCode(String token, String code) {
        view.showLoading("验证中...");
        model.checkCode(token, code, new IResultListener() {
            @Override
            public void success(Result result) {
                // A "0" reply carries nothing the view needs, so success is signalled with no
                // arguments and the payload is never read.
                if (TextUtils.equals(result.getCode(), "0")) {
                    view.checkCodeSuccess();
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
}
