/*
 * Fetches one page of the user's coin records for a view. getMylistCoin shows a loading message
 * and asks UserCoinDetailsModel for the page. On a code "0" reply it passes the total, the page
 * count, the page size and a list of UserCoin to getMylistCoinSuccess. Other codes and request
 * errors go to ResultUtil, and so does a null result. requestFinish cancels the loading message.
 * The view and the model are both set in the constructor and are never replaced.
 */
package com.belsavan.ledian.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.entity.UserCoin;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.UserCoinDetailsModel;
import com.belsavan.ledian.model.modelInterface.IUserCoinDetailsModel;
import com.belsavan.ledian.presenter.viewInterface.IUserCoinDetailsView;

import java.util.List;

public class UserCoinDetailsPresenter implements IUserCoinDetailsView.IUserCoinDetailsPresenter {
    private IUserCoinDetailsView.View view;
    private IUserCoinDetailsModel model;

    public UserCoinDetailsPresenter(IUserCoinDetailsView.View view) {
        this.view = view;
        model = new UserCoinDetailsModel();
    }

    @Override
    public void getMylistCoin(String diandiToken, int page) {
        // Shown before the model call starts; requestFinish is the only callback here that removes
        // it.
        view.showLoading("正在加载...");
        model.getMylistCoin(diandiToken, page, new IResultListener() {
            @Override
            public void success(Result result) {
                // TextUtils.equals also takes a null code, which compares as not equal to "0" and
                // falls through to the else branch.
                if (TextUtils.equals(result.getCode(), "0")) {
                    // The data payload is serialized and parsed again so it can be read as a
                    // JSONObject whatever type getDatas returns. No payload or a missing counter
                    // reads as 0, and a missing list as null.
                    JSONObject data = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    if (data == null) {
                        data = new JSONObject();
                    }
                    List<UserCoin> userIntegralList = JSON.parseArray(data.getString("list"), UserCoin.class);
                    view.getMylistCoinSuccess(data.getIntValue("total"), data.getIntValue("pages"), data.getIntValue("pageSize"), userIntegralList);
                } else {
                    // Any other code goes with the view to ResultUtil.action. Nothing in this
                    // branch runs after that call.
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
                // Called by the listener whatever the outcome, so it is not tied to success,
                // failure or a null result.
                view.cancelLoading();
            }
        });
    }
}
