/*
 * Submits a withdrawal of an amount to an Alipay account and loads user info for the withdrawal
 * screen. Both calls follow the same pattern. They show a loading message and forward to
 * PickOutMoneyModel with a listener. The view is told on code "0", other codes and failures are
 * handed to ResultUtil, and the loading message is cleared in requestFinish.
 */
package com.belsavan.ledian.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.entity.UserInfo;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.PickOutMoneyModel;
import com.belsavan.ledian.model.modelInterface.IPickOutMoneyModel;
import com.belsavan.ledian.presenter.viewInterface.IPickOutMoneyView;

public class PickOutMoneyPresenter implements IPickOutMoneyView.IPickOutMoneyPresenter {
    private IPickOutMoneyView.View view;
    private IPickOutMoneyModel model;

    public PickOutMoneyPresenter(IPickOutMoneyView.View view) {
        this.view = view;
        this.model = new PickOutMoneyModel();
    }

    /*********************************提现**************************************/
    @Override
    public void pickOutAlipay(String token, Double amount, String realName, String alipayNo) {
        view.showLoading("正在提交...");
        // amount is a boxed Double passed straight through, so a null amount reaches the model
        // unchanged; realName and alipayNo are not checked here either.
        model.pickOutAlipay(token, amount, realName, alipayNo, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // The reply carries no payload; the view only learns that the withdrawal was
                    // accepted.
                    view.pickOutAlipaySuccess();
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

    /*********************************用户信息**************************************/
    @Override
    public void getUserInfo(String token) {
        view.showLoading("正在加载...");
        model.getUserInfo(token, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // The payload is converted to UserInfo in the same way as in
                    // MinePresenter.getUserInfo.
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
}
