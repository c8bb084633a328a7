/*
 * Creates a red packet and uploads its images through signed requests. saveRedPacket copies its
 * arguments into a RedPacketParam bean, converting the text and int inputs to the bean's types. It
 * then sends the bean as JSON under the "param" key. uploadRedPacketOSS sends image files as
 * multipart parts next to the signed map. Both methods sign the JSON form of the string map
 * through OruitMD5 and OruitKey.encrypt with a fixed key string, run on the io scheduler and
 * report to the IResultListener on the main thread.
 */
package com.belsavan.ledian.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.oruit.oruitkey.OruitKey;
import com.oruit.oruitkey.OruitMD5;
import com.belsavan.ledian.entity.Position;
import com.belsavan.ledian.entity.RedPacketParam;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.modelInterface.IRedPacketModel;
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

public class RedPacketModel implements IRedPacketModel {

    @Override
    public void saveRedPacket(String token, String title, String content, String linkURL, String allMoney, boolean encryption, String decryptionWord, boolean showPosition, int totalNum, int useRange, Position position, String payWay, List<Long> imgIds, final IResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("diandiToken", token);
        params.put("Infversion", "1.0");
        RedPacketParam param = new RedPacketParam();
        param.setTitle(title);
        param.setMessage(content);
        param.setLinkUrl(linkURL);
        // Double.parseDouble reads "12.50" as 12.5 and ignores surrounding spaces; text such as
        // "12,50" or an empty string throws NumberFormatException, and a null throws
        // NullPointerException.
        param.setTotalAmount(Double.parseDouble(allMoney));
        param.setEncryption(encryption);
        param.setPassword(decryptionWord);
        param.setShowPosition(showPosition);
        param.setCount(totalNum);
        // The int passes through its decimal text into Short.parseShort, so 2 becomes 2, while a
        // value outside -32768 to 32767, such as 40000, throws NumberFormatException.
        param.setRegionType(Short.parseShort(useRange + ""));
        param.setPosition(position);
        // Surrounding spaces are trimmed, so " 2 " parses to 2. A null payWay throws.
        param.setPayStatus(Integer.parseInt(payWay.trim()));
        param.setPictureIdList(imgIds);
        // The radius is always sent as 0.0; no argument sets it.
        param.setRadius(0.0);
        // The whole bean is serialized once to JSON and stored as a single string entry, so the
        // sign covers its fields only through this text.
        params.put("param", JSON.toJSONString(param));

        // Any parsing exception from the steps above reaches the caller of saveRedPacket directly
        // rather than the listener, because it is thrown before the request observable exists.
        String sign = OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(
                JSONObject.toJSONString(params, SerializerFeature.SortField)));
        RetrofitUtils.getApiService().saveRedPacket(sign, params)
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
    public void uploadRedPacketOSS(String token, int type, List<File> files, final IResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("diandiToken", token);
        params.put("Infversion", "1.0");
        params.put("type", type + "");
        String sign = OruitKey.encrypt("1111111111", OruitMD5.getMD5UpperCaseStr(
                JSONObject.toJSONString(params, SerializerFeature.SortField)));
        // The upload path is the same as in MineModel.uploadRedPacketOSS: files become image/jpeg
        // parts named "file", and only the map is signed.
        File[] fileArray = files.toArray(new File[files.size()]);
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
}
