/*
 * Builds and sends packet requests: list packets near a location, open a packet with or without a
 * password, query the currentPrice API method, and check for a new version. Each method puts
 * diandiToken, Infversion and, where needed, a JSON param string into a map. It derives filter
 * from the fastjson text of that map through OruitMD5 and OruitKey.encrypt, then calls the
 * matching RetrofitUtils API method. The work runs on the io scheduler, and the outcome goes to
 * the IResultListener on the main thread.
 */
package com.belsavan.ledian.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.oruit.oruitkey.OruitKey;
import com.oruit.oruitkey.OruitMD5;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.modelInterface.IHomeModel;
import com.belsavan.ledian.network.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so one instance can serve several requests at once. Each call keeps its own map
 * and Observer.
 */
public class HomeModel implements IHomeModel {
    @Override
    public void getRedPacketList(String diandiToken, double longitude, double latitude, String country, String province, String city, String district, IResultListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("diandiToken", diandiToken);
        map.put("Infversion", "1.0");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("latitude", latitude);
        jsonObject.put("longitude", longitude);
        jsonObject.put("country", country);
        jsonObject.put("province", province);
        jsonObject.put("city", city);
        jsonObject.put("district", district);
        // param is stored as one string entry of the map, so the server gets nested JSON text and
        // the digest covers that text.
        map.put("param", jsonObject.toJSONString());
        // Must stay after the last map.put, because the digest covers exactly the entries present
        // at this point.
        String filter= OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(JSONObject.toJSONString(map, SerializerFeature.SortField)));
        RetrofitUtils.getApiService().getRedPacketList(filter, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Result result) {
                        // A null reply is routed to resultIsNull, so success never receives null.
                        if (result != null) {
                            listener.success(result);
                        } else {
                            listener.resultIsNull();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error RxJava does not call onComplete, so requestFinish is
                        // skipped and any cleanup must also run in requestError.
                        listener.requestError(e);
                    }

                    @Override
                    public void onComplete() {
                        listener.requestFinish();
                    }
                });
    }

    @Override
    public void openRedPacket(String diandiToken, String id, IResultListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("diandiToken", diandiToken);
        map.put("Infversion", "1.0");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        map.put("param", jsonObject.toJSONString());
        String filter= OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(JSONObject.toJSONString(map, SerializerFeature.SortField)));
        RetrofitUtils.getApiService().openRedPacket(filter, map)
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
    public void openRedPacketJM(String diandiToken, String id, boolean encryption, String passWord,IResultListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("diandiToken", diandiToken);
        map.put("Infversion", "1.0");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("encryption", encryption);
        jsonObject.put("passWord",passWord);
        map.put("param", jsonObject.toJSONString());
        String filter= OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(JSONObject.toJSONString(map, SerializerFeature.SortField)));
        RetrofitUtils.getApiService().openRedPacket(filter, map)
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
    public void checkCode(String diandiToken,IResultListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("diandiToken", diandiToken);
        map.put("Infversion", "1.0");
        String filter= OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(JSONObject.toJSONString(map, SerializerFeature.SortField)));
        RetrofitUtils.getApiService().currentPrice(filter, map)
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
    public void checkNewVersion(String diandiToken, String versionCode,IResultListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("diandiToken", diandiToken);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("versionCode", versionCode);
        map.put("param", jsonObject.toJSONString());
        map.put("Infversion", "1.0");
        String filter= OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(JSONObject.toJSONString(map, SerializerFeature.SortField)));
        RetrofitUtils.getApiService().updateVersion(filter, map)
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
