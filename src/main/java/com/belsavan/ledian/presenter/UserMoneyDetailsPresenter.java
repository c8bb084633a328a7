/*
 * Fetches one page of the user's cash records for a view. getMylistCash shows a loading message,
 * asks UserMoneyDetailsModel for the page, and on a code "0" reply passes the paging counters and
 * a list of UserAmount to getMylistCashSuccess. Other codes and request errors go to ResultUtil,
 * and so does a null result. requestFinish cancels the loading message.
 */
package com.belsavan.ledian.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.entity.UserAmount;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.UserMoneyDetailsModel;
import com.belsavan.ledian.model.modelInterface.IUserMoneyDetailsModel;
import com.belsavan.ledian.presenter.viewInterface.IUserMoneyDetailsView;

import java.util.List;

public class UserMoneyDetailsPresenter implements IUserMoneyDetailsView.IUserMoneyDetailsPresenter {
    private IUserMoneyDetailsView.View view;
    private IUserMoneyDetailsModel model;

    public UserMoneyDetailsPresenter(IUserMoneyDetailsView.View view) {
        this.view = view;
        model = new UserMoneyDetailsModel();
    }

    @Override
    public void getMylistCash(String diandiToken, int page) {
        view.showLoading("正在加载...");
        // page goes to the model as given; the presenter keeps no paging state between calls.
        model.getMylistCash(diandiToken, page, new IResultListener() {
            @Override
            public void success(Result result) {
                // A null code compares as not equal to "0" and reaches ResultUtil.action.
                if (TextUtils.equals(result.getCode(), "0")) {
                    // The payload is reparsed as a JSONObject so total, pages, pageSize and list
                    // can be read by name. No payload or a missing counter reads as 0, and a
                    // missing list as null.
                    JSONObject data = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    if (data == null) {
                        data = new JSONObject();
                    }
                    List<UserAmount> userAmountList = JSON.parseArray(data.getString("list"), UserAmount.class);
                    view.getMylistCashSuccess(data.getIntValue("total"), data.getIntValue("pages"), data.getIntValue("pageSize"), userAmountList);
                } else {
                    // Any code other than "0" goes with the view to ResultUtil.action, and this
                    // branch ends there.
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
