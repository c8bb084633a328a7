/*
 * Runs the account requests behind one view: loading the profile, sending a message to a mobile
 * number, binding that number, renaming the user and binding a payment account. Each method shows
 * a loading message and hands its arguments and a listener to UserInfoModel. The listener maps the
 * reply: code "0" calls the matching success method on the view, and other codes go to
 * ResultUtil.action. Request errors and null results go to ResultUtil.errorAction. requestFinish
 * cancels the loading message. No reply data is kept in this class; each result goes straight to
 * the view.
 */
package com.belsavan.ledian.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.entity.UserInfo;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.UserInfoModel;
import com.belsavan.ledian.model.modelInterface.IUserInfoModel;
import com.belsavan.ledian.presenter.viewInterface.IUserInfoView;

public class UserInfoPresenter implements IUserInfoView.IUserInfoPresenter {
    private IUserInfoView.View view;
    private IUserInfoModel model;

    public UserInfoPresenter(IUserInfoView.View view) {
        this.view = view;
        this.model = new UserInfoModel();
    }

    @Override
    public void getUserInfo(String diandiToken) {
        view.showLoading("正在加载...");
        model.getUserInfo(diandiToken, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // The payload is serialized again and bound to UserInfo, so the view receives
                    // a typed object whatever type getDatas returns.
                    final UserInfo userInfo = JSON.parseObject(JSON.toJSONString(result.getDatas()), UserInfo.class);
                    view.getUserInfoSuccess(userInfo);
                } else {
                    if (ResultUtil.action(view, result))
                        return;
                }
            }

            @Override
            public void requestError(Throwable e) {
                // A transport failure passes its Throwable to errorAction. A null reply uses the
                // form of errorAction that takes no Throwable.
                ResultUtil.errorAction(view, e);
            }

            @Override
            public void resultIsNull() {
                ResultUtil.errorAction(view);
            }

            @Override
            public void requestFinish() {
                // Each request method pairs one showLoading call with this callback, so the
                // message from getUserInfo is removed here.
                view.cancelLoading();
            }
        });
    }

    /**
     * Errors, refusals and null results reach the view through ResultUtil. The code "0" does
     * nothing, so the caller is told only when a request fails.
     */
    @Override
    public void sendMessage(String diandiToken, String mobile) {
        view.showLoading("正发送手机验证码...");
        model.sendMessage(diandiToken, mobile, new IResultListener() {
            @Override
            public void success(Result result) {
                // A null code also counts as not "0" and is passed to ResultUtil.action.
                if (!TextUtils.equals(result.getCode(), "0")) {
                    ResultUtil.action(view, result);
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
    public void bandMobile(String diandiToken, String mobile, String code) {
        // The loading text includes the number being bound.
        view.showLoading("绑定手机号码:" + mobile);
        // mobile and code go to the model together; this class does not keep the code.
        model.bandMobile(diandiToken, mobile, code, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // Only the "mobile" field of the reply payload is read, so the view shows the
                    // number the server returned rather than the argument.
                    JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(result.getDatas()));
                    view.bandMobileSuccess(jsonObject.getString("mobile"));
                } else {
                    if (ResultUtil.action(view, result))
                        return;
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
    public void updateUser(String diandiToken, String username) {
        view.showLoading("更新用户昵称:" + username);
        model.updateUser(diandiToken, username, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // As in bandMobile, the view gets the "username" value from the reply payload,
                    // not the username argument.
                    JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(result.getDatas()));
                    view.updateUserSuccess(jsonObject.getString("username"));
                } else {
                    if (ResultUtil.action(view, result))
                        return;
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
    public void bandPayInfo(String diandiToken, String channelType, String channelNo, String realName) {
        // The loading text names realName and channelNo. channelType is sent to the model but does
        // not appear in the text.
        view.showLoading("绑定" + realName + "的支付宝:" + channelNo);
        model.bandPayInfo(diandiToken, channelType, channelNo, realName, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // The reply payload is not read, and bandPayInfoSuccess takes no arguments.
                    view.bandPayInfoSuccess();
                } else {
                    if (ResultUtil.action(view, result))
                        return;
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
