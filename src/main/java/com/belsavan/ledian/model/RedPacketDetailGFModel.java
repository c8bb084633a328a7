/*
 * Fetches one red packet's detail through a signed request. The token, packet id, record id and
 * interface version 1.0 go into a string map. The map's JSON form is passed through OruitMD5 and
 * OruitKey.encrypt with a fixed key string to make the sign. Map and sign go to the
 * getRedPacketDetail api call, which runs on the io scheduler and reports to the IResultListener
 * on the main thread.
 */
package com.belsavan.ledian.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.oruit.oruitkey.OruitKey;
import com.oruit.oruitkey.OruitMD5;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.modelInterface.IRedPacketDetailGFModel;
import com.belsavan.ledian.network.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RedPacketDetailGFModel implements IRedPacketDetailGFModel {

    @Override
    public void getRedPacketDetail(String token, String id, String recordId, final IResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("diandiToken", token);
        // id and recordId are sent as separate top-level entries, not nested in a JSON param, and
        // both are covered by the sign.
        params.put("id", id);
        params.put("recordId", recordId);
        params.put("Infversion", "1.0");
        String sign = OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(
                JSONObject.toJSONString(params, SerializerFeature.SortField)));
        RetrofitUtils.getApiService().getRedPacketDetail(sign, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Result result) {
                        // A non-null Result goes to success; otherwise resultIsNull is called
                        // instead.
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
