/*
 * Sends three signed requests: creating a code, checking a code, and opening a red packet. Each
 * builds a string map with the token and interface version 1.0, adds its own fields, and signs the
 * map's JSON form through OruitMD5 and OruitKey.encrypt with a fixed key string. Map and sign then
 * go to the api call. Calls run on the io scheduler and their outcome reaches the IResultListener
 * on the main thread. The class keeps no state, so nothing here links createCode to checkCode; the
 * caller must carry any code into checkCode itself.
 */
package com.belsavan.ledian.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.oruit.oruitkey.OruitKey;
import com.oruit.oruitkey.OruitMD5;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.modelInterface.IRedPacketTDModel;
import com.belsavan.ledian.network.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RedPacketTDModel implements IRedPacketTDModel {

    @Override
    public void createCode(String token, final IResultListener listener) {
        // createCode sends nothing but the token and version, so repeated calls with the same
        // token send identical maps.
        Map<String, String> params = new HashMap<>();
        params.put("diandiToken", token);
        params.put("Infversion", "1.0");
        String sign = OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(
                JSONObject.toJSONString(params, SerializerFeature.SortField)));
        RetrofitUtils.getApiService().createCodeTD(sign, params)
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
    public void checkCode(String token, String code, final IResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("diandiToken", token);
        // The code goes in as a plain top-level entry and is covered by the sign; whatever value
        // is passed, including null, is put into the map as given.
        params.put("code", code);
        params.put("Infversion", "1.0");
        String sign = OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(
                JSONObject.toJSONString(params, SerializerFeature.SortField)));
        RetrofitUtils.getApiService().checkCodeTD(sign, params)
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
    public void openRedPacket(String token, String id, final IResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("diandiToken", token);
        params.put("Infversion", "1.0");
        // Unlike the detail requests, the id here is wrapped in a JSON object, giving for example
        // {"id":"42"}, and that text becomes the value of the "param" entry.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        params.put("param", jsonObject.toJSONString());
        // The sign is computed after "param" is added, so the nested id is covered through the
        // escaped JSON text.
        String sign = OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(
                JSONObject.toJSONString(params, SerializerFeature.SortField)));
        RetrofitUtils.getApiService().openRedPacket(sign, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // A non-null Result goes to success, otherwise resultIsNull; requestFinish
                    // runs only after normal completion, never after requestError.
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
