/*
 * Sends the sign-in challenge actions to the server: signUp, appendGold, rewardGoldTurnOut,
 * challengeGoldTurnOut and challengeGoldContinued. Every method shows a loading message, calls the
 * matching SignEverydayModel method and passes it an anonymous IResultListener. That listener
 * turns a "0" code into a view success call, sends other codes to ResultUtil.action and failures
 * to ResultUtil.errorAction, and closes the loading message in requestFinish. Only signUp and
 * appendGold read the reply payload, and only when payType is 2.
 */
package com.belsavan.ledian.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.SignEverydayModel;
import com.belsavan.ledian.model.modelInterface.ISignEverydayModel;
import com.belsavan.ledian.presenter.viewInterface.ISignEverydayView;

/**
 * Description:每日签到Presenter
 */

public class SignEveryPresenter implements ISignEverydayView.ISignEverydayPresenter {

    /**
     * The view and model are fixed in the constructor. Each call builds its own listener, so
     * overlapping calls share no reply state.
     */
    private ISignEverydayView.View view;
    private ISignEverydayModel model;

    public SignEveryPresenter(ISignEverydayView.View view) {
        this.view = view;
        this.model = new SignEverydayModel();
    }

    /**
     * signUp and appendGold parse replies the same way. With payType 2, the "alipay_result" string
     * is read from the payload and passed on; with any other payType it stays null and the payload
     * is not read.
     */
    @Override
    public void signUp(String token, double amount, int payType) {
        view.showLoading("加入签到挑战...");
        model.signUp(token, amount, payType, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    String alipayResult = null;
                    if (payType == 2) {
                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                        alipayResult = jsonObject.getString("alipay_result");
                    }
                    // For example, payType 1 gives signUpSuccess(null, "0", msg), while payType 2
                    // passes the payload's payment string with the same code and message.
                    view.signUpSuccess(alipayResult, result.getCode(), result.getMsg());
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

    /**
     * appendGold mirrors signUp: it follows the same payType 2 rule and passes the same three view
     * arguments, but calls appendGoldSuccess.
     */
    @Override
    public void appendGold(String token, double amount, int payType) {
        view.showLoading("追加挑战...");
        model.appendGold(token, amount, payType, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    String alipayResult = null;
                    if (payType == 2) {
                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                        alipayResult = jsonObject.getString("alipay_result");
                    }
                    view.appendGoldSuccess(alipayResult, result.getCode(), result.getMsg());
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
    public void rewardGoldTurnOut(String token, double amount) {
        // The amount is joined as a Java double, so 12.5 shows as "申请12.5奖励金转出..." and 10 shows as
        // "申请10.0奖励金转出...".
        view.showLoading("申请" + amount + "奖励金转出...");
        model.rewardGoldTurnOut(token, amount, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // A "0" reply is reported with no arguments; the payload of the transfer calls
                    // is never read.
                    view.rewardGoldTurnOutSuccess();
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
    public void challengeGoldTurnOut(String token, double amount) {
        // The amount is formatted as in rewardGoldTurnOut, so 3 appears as "3.0" in the message.
        view.showLoading("申请" + amount + "挑战金转出...");
        model.challengeGoldTurnOut(token, amount, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    view.challengeGoldTurnOutSuccess();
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

    /**
     * challengeGoldContinued sends only the token, and its success call carries no data either.
     */
    @Override
    public void challengeGoldContinued(String token) {
        view.showLoading("挑战金续投...");
        model.challengeGoldContinued(token, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    view.challengeGoldContinuedSuccess();
                } else {
                    if (ResultUtil.action(view, result)) {
                        // As in the other methods, a non-"0" code stops the callback after
                        // ResultUtil.action, with no success call.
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
                // This closes the loading message opened at the start of this call.
                view.cancelLoading();
            }
        });
    }
}
