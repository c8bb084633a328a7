/*
 * Requests one page of the user's coin detail list and reports the reply to an IResultListener on
 * the Android main thread. pageNum, diandiToken and Infversion go into a string map that is
 * serialized with SortField. That text passes through OruitMD5.getMD5UpperCaseStr and
 * OruitKey.encrypt to give token1, which is sent with the map through getMyListCoin.
 */
package com.belsavan.ledian.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.oruit.oruitkey.OruitKey;
import com.oruit.oruitkey.OruitMD5;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.modelInterface.IUserCoinDetailsModel;
import com.belsavan.ledian.network.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UserCoinDetailsModel implements IUserCoinDetailsModel {
    @Override
    public void getMylistCoin(String token, int pageNum, final IResultListener listener) {
        Map<String,String> map = new HashMap<>();
        map.put("diandiToken",token);
        // pageNum 1 is stored as "1"; any int, including 0 or a negative value, is passed on
        // unchanged.
        map.put("pageNum",pageNum+"");
        map.put("Infversion","1.0");

        String readyWork = JSONObject.toJSONString(map,
                SerializerFeature.SortField);
        String param = OruitMD5.getMD5UpperCaseStr(readyWork);
        String token1 = OruitKey.encrypt("1111111111", param);

        RetrofitUtils.getApiService().getMyListCoin(token1,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Result r) {
                        if (r != null) {
                            listener.success(r);
                        }else{
                            listener.resultIsNull();
                        }

                    }

                    // Failures go only to requestError; requestFinish is not called afterwards
                    // because onComplete cannot follow onError.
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
