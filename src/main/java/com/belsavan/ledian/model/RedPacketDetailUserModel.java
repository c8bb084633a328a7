/*
 * Loads a red packet's detail and posts a comment on it, each through a signed request.
 * getRedPacketDetail sends the same map to the same api call as RedPacketDetailGFModel does.
 * addComment nests its fields in a JSON string under the "param" key. In both cases the string map
 * is serialized to JSON and passed through OruitMD5 and OruitKey.encrypt with a fixed key string
 * to form the sign. Map and sign go out on the io scheduler, and results reach the IResultListener
 * on the main thread.
 */
package com.belsavan.ledian.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.oruit.oruitkey.OruitKey;
import com.oruit.oruitkey.OruitMD5;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.modelInterface.IRedPacketDetailUserModel;
import com.belsavan.ledian.network.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RedPacketDetailUserModel implements IRedPacketDetailUserModel {

    @Override
    public void getRedPacketDetail(String token, String id, String recordId, final IResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("diandiToken", token);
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
    public void addComment(String token, String commentText, String id, int relatedType, int parentType, final IResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("diandiToken", token);
        // The comment fields are gathered in a JSONObject so they travel as one JSON text; id
        // stays a string while relatedType and parentType are written as JSON numbers, giving for
        // example "relatedId":"7" beside "relatedType":1.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", commentText);
        jsonObject.put("relatedId", id);
        jsonObject.put("relatedType", relatedType);
        // parentType is sent under the key "type", not under its own name.
        jsonObject.put("type", parentType);
        // The nested JSON becomes a single string value in the map, so when the map is serialized
        // for the sign this text appears again as an escaped string inside the outer JSON.
        params.put("param", jsonObject.toJSONString());
        params.put("Infversion", "1.0");
        String sign = OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(
                JSONObject.toJSONString(params, SerializerFeature.SortField)));
        // Results follow the usual split: a non-null Result goes to success and a null to
        // resultIsNull, failures go to requestError, and requestFinish runs only after normal
        // completion.
        RetrofitUtils.getApiService().addComment(sign, params)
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
