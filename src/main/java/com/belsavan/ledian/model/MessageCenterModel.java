/*
 * Requests paged message and notice lists and clears messages. Each request runs on the io
 * scheduler, and each reply goes to an IResultListener on the main thread. The two list calls send
 * diandiToken, pageNum and Infversion as plain map entries with no JSON param, while clearMessage
 * sends only the token and Infversion. In each case filter comes from the fastjson text of the
 * finished map, through OruitMD5 and OruitKey.encrypt, and is sent beside the map.
 */
package com.belsavan.ledian.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.oruit.oruitkey.OruitKey;
import com.oruit.oruitkey.OruitMD5;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.modelInterface.IMessageCenterModel;
import com.belsavan.ledian.network.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so calls share no state and can run at the same time.
 */
public class MessageCenterModel implements IMessageCenterModel {
    @Override
    public void getMyMessageList(String diandiToken, int page, IResultListener listener) {
        // Declared as a raw Map, so the compiler does not check key or value types. Every value
        // put here is a String.
        Map map = new HashMap();
        map.put("diandiToken", diandiToken);
        // The int page becomes decimal text, so page 3 is sent as "3". No lower bound is checked,
        // so 0 or a negative page is sent as given.
        map.put("pageNum", page + "");
        map.put("Infversion", "1.0");
        // Computed last so the digest covers pageNum as well as the token and Infversion.
        String filter = OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(JSONObject.toJSONString(map, SerializerFeature.SortField)));
        RetrofitUtils.getApiService().getMyMessageList(filter, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Result result) {
                        // A null reply goes to resultIsNull, not success.
                        if (result != null) {
                            listener.success(result);
                        } else {
                            listener.resultIsNull();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava calls either onError or onComplete, never both, so requestFinish
                        // does not follow a failure.
                        listener.requestError(e);
                    }

                    @Override
                    public void onComplete() {
                        listener.requestFinish();
                    }
                });
    }

    @Override
    public void getMyNoticeList(String diandiToken, int page, IResultListener listener) {
        // Same map shape as getMyMessageList; only the API method called differs.
        Map map = new HashMap();
        map.put("diandiToken", diandiToken);
        map.put("pageNum", page + "");
        map.put("Infversion", "1.0");
        String filter = OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(JSONObject.toJSONString(map, SerializerFeature.SortField)));
        // Calls getMyNoticeList with the same filter and map pairing as the message list.
        RetrofitUtils.getApiService().getMyNoticeList(filter, map)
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
    public void clearMessage(String diandiToken, IResultListener listener) {
        // A typed map holding only the token and Infversion; no page or param entry is sent.
        Map<String, String> map = new HashMap<>();
        map.put("diandiToken", diandiToken);
        map.put("Infversion", "1.0");
        String filter= OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(JSONObject.toJSONString(map, SerializerFeature.SortField)));
        // The reply is handled like the list calls: non-null to success, null to resultIsNull,
        // errors to requestError.
        RetrofitUtils.getApiService().getClearMessage(filter, map)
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
