/*
 * Loads the coin price summary and exchanges coins for one view, using UserLedianCoinModel.
 * getCoinListPrice turns a code "0" reply into three numbers and a list of CoinPrice for
 * getCoinListPriceSuccess. coinExChange sends an amount and only reports success. Both methods
 * show a loading message first and cancel it in requestFinish. Failed codes, errors and null
 * replies go through ResultUtil, as in the other presenters.
 */
package com.belsavan.ledian.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.entity.CoinPrice;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.UserLedianCoinModel;
import com.belsavan.ledian.model.modelInterface.IUserLedianCoinModel;
import com.belsavan.ledian.presenter.viewInterface.IUserLedianCoinView;

import java.util.List;

public class UserLedianCoinPresenter implements IUserLedianCoinView.IUserLedianCoinPresenter {
    private IUserLedianCoinView.View view;
    private IUserLedianCoinModel model;

    public UserLedianCoinPresenter(IUserLedianCoinView.View view) {
        this.view = view;
        model = new UserLedianCoinModel();
    }

    @Override
    public void getCoinListPrice(String diandiToken) {
        view.showLoading("正在加载...");
        model.getCoinListPrice(diandiToken, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // The payload is serialized again so its fields can be read by name from a
                    // JSONObject.
                    JSONObject data = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    // The price list sits under "priceList" as JSON and is bound to CoinPrice
                    // objects.
                    List<CoinPrice> coinPriceList = JSON.parseArray(data.getString("priceList"), CoinPrice.class);
                    // getDouble returns a boxed Double, which is null when the key is absent,
                    // unlike getIntValue.
                    view.getCoinListPriceSuccess(data.getDouble("totalCount"), data.getDouble("price"), data.getDouble("totalValue"), coinPriceList);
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
    public void coinExChange(String diandiToken, double value) {
        // The amount is placed in the text as Java formats a double, so a value of 5 shows as 5.0.
        view.showLoading(value + "个乐豆,正在兑换...");
        model.coinExChange(diandiToken, value, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // coinExChangeSuccess takes no arguments; the reply payload is not read.
                    view.coinExChangeSuccess();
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
