/*
 * Requests the current user's share link through a signed call. Only the token and interface
 * version 1.0 go into the string map. The map's JSON form is passed through OruitMD5 and
 * OruitKey.encrypt with a fixed key string to form the sign. Map and sign go to the getShareUrl
 * api call, which runs on the io scheduler and reports to the IResultListener on the main thread.
 */
package com.belsavan.ledian.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.oruit.oruitkey.OruitKey;
import com.oruit.oruitkey.OruitMD5;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.modelInterface.IShareFriendModel;
import com.belsavan.ledian.network.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ShareFriendModel implements IShareFriendModel {

    @Override
    public void getShareUrl(String token, final IResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("diandiToken", token);
        params.put("Infversion", "1.0");
        String sign = OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(
                JSONObject.toJSONString(params, SerializerFeature.SortField)));
        RetrofitUtils.getApiService().getShareUrl(sign, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    // The Disposable is not kept, so nothing in this class can cancel the request
                    // once it has started.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // success receives any non-null Result; a null goes to resultIsNull.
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
