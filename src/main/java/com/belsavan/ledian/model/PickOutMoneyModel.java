/*
 * Signs and sends two requests for a withdrawal screen: loading the user's info and submitting a
 * withdrawal to Alipay. Both methods build a string map with the token and interface version 1.0
 * and sign its JSON form through OruitMD5 and OruitKey.encrypt with a fixed key string. Each call
 * runs on the io scheduler and reports to the IResultListener on the main thread. getUserInfo
 * matches MineModel.getUserInfo line for line.
 */
package com.belsavan.ledian.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.oruit.oruitkey.OruitKey;
import com.oruit.oruitkey.OruitMD5;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.modelInterface.IPickOutMoneyModel;
import com.belsavan.ledian.network.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PickOutMoneyModel implements IPickOutMoneyModel {

    @Override
    public void getUserInfo(String token, final IResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("diandiToken", token);
        params.put("Infversion", "1.0");
        String sign = OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(
                JSONObject.toJSONString(params, SerializerFeature.SortField)));
        RetrofitUtils.getApiService().getUserInfo(sign, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Result result) {
                        if (result != null) {
                            listener.success(result);
                        } else {
                            listener.resultIsNull();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.requestError(e);
                    }

                    @Override
                    public void onComplete() {
                        listener.requestFinish();
                    }
                });
    }

    @Override
    public void pickOutAlipay(String token, Double realMoney, String realName, String channelNo, final IResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("diandiToken", token);
        params.put("Infversion", "1.0");
        // The amount becomes text through string concatenation, which uses Double.toString: 12.5
        // becomes "12.5", 100.0 becomes "100.0", and a null Double becomes the text "null" rather
        // than throwing.
        params.put("amount", realMoney + "");
        // realName and channelNo are stored as given; both sit inside the signed map, so any
        // change to them changes the sign input.
        params.put("realName", realName);
        params.put("channelNo", channelNo);
        String sign = OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(
                JSONObject.toJSONString(params, SerializerFeature.SortField)));
        // Callbacks follow the same split as the other requests: a non-null Result goes to
        // success, otherwise resultIsNull; errors go to requestError, and requestFinish runs only
        // after normal completion.
        RetrofitUtils.getApiService().pickOutAlipay(sign, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Result result) {
                        if (result != null) {
                            listener.success(result);
                        } else {
                            listener.resultIsNull();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.requestError(e);
                    }

                    @Override
                    public void onComplete() {
                        listener.requestFinish();
                    }
                });
    }
}
