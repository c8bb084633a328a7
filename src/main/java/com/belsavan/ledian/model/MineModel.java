/*
 * Sends three signed requests for the user's own screen: fetching the user's info, uploading image
 * files, and fetching the account. Each method builds a string map that holds the token and
 * interface version 1.0. It signs the map by turning it into JSON and passing that through
 * OruitMD5 and then OruitKey.encrypt with a fixed key string. Sign and map then go to the matching
 * call on RetrofitUtils.getApiService(), which runs on the RxJava io scheduler and reports to the
 * IResultListener on the Android main thread. The class keeps no state, so calls are independent
 * and may overlap.
 */
package com.belsavan.ledian.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.oruit.oruitkey.OruitKey;
import com.oruit.oruitkey.OruitMD5;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.modelInterface.IMineModel;
import com.belsavan.ledian.network.RetrofitUtils;
import com.belsavan.ledian.utils.UploadFileUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public class MineModel implements IMineModel {

    @Override
    public void getUserInfo(String token, final IResultListener listener) {
        // This map is both the request's parameters and the source of the sign, so every entry
        // must be in place before the sign is computed; an entry added after signing would be sent
        // but not covered by the sign.
        Map<String, String> params = new HashMap<>();
        params.put("diandiToken", token);
        params.put("Infversion", "1.0");
        String sign = OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(
                JSONObject.toJSONString(params, SerializerFeature.SortField)));
        // subscribeOn moves the network work off the caller's thread, and observeOn brings every
        // callback back to the main thread, so the listener may touch views directly.
        RetrofitUtils.getApiService().getUserInfo(sign, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // A non-null Result goes to success and anything else to resultIsNull.
                    @Override
                    public void onNext(Result result) {
                        if (result != null) {
                            listener.success(result);
                        } else {
                            listener.resultIsNull();
                        }
                    }

                    // Under the RxJava Observer contract onError and onComplete exclude each
                    // other, so after a failure requestFinish is not called and the listener must
                    // do its finishing work in requestError as well.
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
    public void uploadRedPacketOSS(String token, int type, List<File> files, final IResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("diandiToken", token);
        params.put("Infversion", "1.0");
        // The int type is sent as its decimal text, so 2 becomes "2", and it is part of the signed
        // map.
        params.put("type", type + "");
        String sign = OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(
                JSONObject.toJSONString(params, SerializerFeature.SortField)));
        // The list becomes an array for UploadFileUtils.fileList2Parts; an empty list gives a
        // zero-length array, and a null list throws here before any request is made.
        File[] fileArray = files.toArray(new File[files.size()]);
        // Every file is sent under the part name "file" with the image/jpeg media type whatever
        // its real format; only the map is signed, not the file parts.
        RetrofitUtils.getApiService().uploadOSS(sign, params,
                        UploadFileUtils.fileList2Parts("file", fileArray, MediaType.parse("image/jpeg")))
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
    public void getMyAccount(String token, final IResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("diandiToken", token);
        params.put("Infversion", "1.0");
        String sign = OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(
                JSONObject.toJSONString(params, SerializerFeature.SortField)));
        // Sends the same token-and-version map as getUserInfo; only the api call differs.
        RetrofitUtils.getApiService().getMyAccount(sign, params)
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
