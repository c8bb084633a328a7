/*
 * Wraps the user-profile calls: fetching user info, requesting a message to a mobile number,
 * binding that mobile with a code, changing the username and binding payment details. Every method
 * puts its inputs as strings into a map with diandiToken and Infversion, serializes it with
 * SortField, and passes the text through OruitMD5.getMD5UpperCaseStr and OruitKey.encrypt to
 * obtain token1. It then sends token1 and the same map through RetrofitUtils.getApiService(). Work
 * runs on the io scheduler and the IResultListener is called on the Android main thread.
 * sendMessage and bandMobile are separate calls, and nothing here carries the mobile between them,
 * so the caller must pass it again.
 */
package com.belsavan.ledian.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.oruit.oruitkey.OruitKey;
import com.oruit.oruitkey.OruitMD5;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.modelInterface.IUserInfoModel;
import com.belsavan.ledian.network.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UserInfoModel implements IUserInfoModel {
    /**
     * The smallest payload in this class: only diandiToken and Infversion are digested.
     */
    @Override
    public void getUserInfo(String token, final IResultListener listener) {
        Map<String,String> map = new HashMap<>();
        map.put("diandiToken",token);
        map.put("Infversion","1.0");

        String readyWork = JSONObject.toJSONString(map,
                SerializerFeature.SortField);
        String param = OruitMD5.getMD5UpperCaseStr(readyWork);
        String token1 = OruitKey.encrypt("1111111111", param);

        RetrofitUtils.getApiService().getUserInfo(token1,map)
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

    /**
     * mobile is placed as given with no format check; a null mobile would be left out of readyWork
     * because fastjson omits null map values unless WriteMapNullValue is set.
     */
    @Override
    public void sendMessage(String token, String mobile, final IResultListener listener) {
        Map<String,String> map = new HashMap<>();
        map.put("diandiToken",token);
        map.put("mobile",mobile);
        map.put("Infversion","1.0");

        String readyWork = JSONObject.toJSONString(map,
                SerializerFeature.SortField);
        String param = OruitMD5.getMD5UpperCaseStr(readyWork);
        String token1 = OruitKey.encrypt("1111111111", param);

        RetrofitUtils.getApiService().sendMessage(token1,map)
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

    /**
     * The code is added at top level next to mobile, so the digest covers both, and a different
     * code for the same mobile produces a different token1.
     */
    @Override
    public void bandMobile(String token, String mobile,String code, final IResultListener listener) {
        Map<String,String> map = new HashMap<>();
        map.put("diandiToken",token);
        map.put("mobile",mobile);
        map.put("code",code);
        map.put("Infversion","1.0");

        String readyWork = JSONObject.toJSONString(map,
                SerializerFeature.SortField);
        String param = OruitMD5.getMD5UpperCaseStr(readyWork);
        String token1 = OruitKey.encrypt("1111111111", param);

        RetrofitUtils.getApiService().bandMobile(token1,map)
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

    /**
     * username goes into the map as raw text, while fastjson escapes characters such as quotes
     * when it writes readyWork.
     */
    @Override
    public void updateUser(String token, String username, final IResultListener listener) {
        Map<String,String> map = new HashMap<>();
        map.put("diandiToken",token);
        map.put("username",username);
        map.put("Infversion","1.0");

        String readyWork = JSONObject.toJSONString(map,
                SerializerFeature.SortField);
        String param = OruitMD5.getMD5UpperCaseStr(readyWork);
        String token1 = OruitKey.encrypt("1111111111", param);

        RetrofitUtils.getApiService().updateUser(token1,map)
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

    /**
     * Unlike the other methods here, the three payment fields are nested in a JSON string under
     * param, the same layout SignEverydayModel uses for amount and payStatus.
     */
    @Override
    public void bandPayInfo(String token, String channelType, String channelNo, String realName, final IResultListener listener) {
        Map<String,String> map = new HashMap<>();
        map.put("diandiToken",token);

        // A null value put into this JSONObject is left out when it is serialized, so the nested
        // string can hold fewer than three keys.
        JSONObject object = new JSONObject();
        object.put("channelType",channelType);
        object.put("channelNo",channelNo);
        object.put("realName",realName);

        map.put("param",object.toJSONString());
        map.put("Infversion","1.0");

        String readyWork = JSONObject.toJSONString(map,
                SerializerFeature.SortField);
        String param = OruitMD5.getMD5UpperCaseStr(readyWork);
        String token1 = OruitKey.encrypt("1111111111", param);

        // channelType is only sent as data; the endpoint called is bandAlipay whatever its value.
        RetrofitUtils.getApiService().bandAlipay(token1,map)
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

                    // Receives whatever Throwable the stream signals, passed on without wrapping.
                    @Override
                    public void onError(Throwable e) {
                        listener.requestError(e);

                    }

                    @Override
                    public void onComplete() {
                        // Called once after the last onNext when the call succeeds.
                        listener.requestFinish();

                    }
                });
    }
}
