/*
 * Fetches one page of the list of openings for a red packet through a signed request. The token,
 * packet id, page number and interface version 1.0 go into a string map. The map's JSON form is
 * passed through OruitMD5 and OruitKey.encrypt with a fixed key string to make the sign. The call
 * runs on the io scheduler and reports to the IResultListener on the main thread.
 */
package com.belsavan.ledian.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.oruit.oruitkey.OruitKey;
import com.oruit.oruitkey.OruitMD5;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.modelInterface.IRedPacketOpenListModel;
import com.belsavan.ledian.network.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RedPacketOpenListModel implements IRedPacketOpenListModel {

    @Override
    public void getMyListOpenRedPacket(String token, String id, int pageNum, final IResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("diandiToken", token);
        // The packet id is sent under the key "redPacketId", not "id" as in the detail requests.
        params.put("redPacketId", id);
        // The page number goes out as decimal text, so page 3 becomes "3"; nothing here checks the
        // range, so 0 or a negative value is sent as given.
        params.put("pageNum", pageNum + "");
        params.put("Infversion", "1.0");
        String sign = OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(
                JSONObject.toJSONString(params, SerializerFeature.SortField)));
        RetrofitUtils.getApiService().getMyListOpenRedPacket(sign, params)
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
