/*
 * Sends a login code to the server and turns the reply into the app's signed-in user.
 * otherLoginCheck builds a header map, signs it, and calls the Retrofit API service with the sign
 * and the device UUID. The call runs on the io scheduler and its result is delivered on the
 * Android main thread. On a code "0" reply, the User is copied into the app-wide user by
 * syscUserInfo and saved, then the view gets the user id and the token.
 */
package com.belsavan.ledian.presenter;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.oruit.oruitkey.OruitKey;
import com.oruit.oruitkey.OruitMD5;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.entity.User;
import com.belsavan.ledian.network.RetrofitUtils;
import com.belsavan.ledian.presenter.viewInterface.IWeChatLoginView;
import com.belsavan.ledian.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WeChatLoginPresenter implements IWeChatLoginView.LoginPresener {
    private IWeChatLoginView.View view;

    public WeChatLoginPresenter(IWeChatLoginView.View view) {
        this.view = view;

    }

    @Override
    public void otherLoginCheck(String code, int loginType) {
        view.showLoading("正在初始化登陆..");
        try {
            Map<String, String> map_head = new HashMap<>();
            map_head.put("code", code);
            map_head.put("Infversion", "1.0");
            // The versionCode lookup can throw NameNotFoundException, which the catch below takes;
            // in that case no request is sent.
            map_head.put("appv", "" + MyApp.getApp().getApplicationContext().getPackageManager().getPackageInfo(MyApp.getApp().getPackageName(), 0).versionCode);
            String strKey = "1111111111";//验签key
            // The sign is computed from the serialized header map, so every entry in map_head,
            // appv included, affects it.
            String sortedJson = JSONObject.toJSONString(map_head, SerializerFeature.SortField);
            String md5 = OruitMD5.getMD5UpperCaseStr(sortedJson);
            // The uppercase MD5 of the sorted JSON is encrypted with strKey. The result goes out
            // as the sign next to the device UUID.
            String sign = OruitKey.encrypt(strKey, md5);
            String deviceId = AppUtils.getUUID(MyApp.getApp());
            RetrofitUtils.getApiService().otherLoginCheck(sign, deviceId, map_head).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Result result) {
                    // A null emission takes the same errorAction path that resultIsNull takes in
                    // the other presenters.
                    if (result != null) {
                        if (TextUtils.equals(result.getCode(), "0")) {
                            User user = JSON.parseObject(JSON.toJSONString(result.getDatas()), User.class);
                            syscUserInfo(user);
                            // syscUserInfo runs first, so the new values are on MyApp.getUser()
                            // before saveUserInfo is called.
                            MyApp.saveUserInfo();
                            // The numeric user id reaches the view as text through string
                            // concatenation.
                            view.loginSuccess("" + user.getUserId(), user.getDiandiToken());
                        } else {
                            // loginError is called only when ResultUtil.action returns true.
                            if (ResultUtil.action(view, result)) {
                                view.loginError();
                                return;
                            }
                        }
                    } else {

                        ResultUtil.errorAction(view);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // RxJava ends a stream with either onError or onComplete, so each of these
                    // paths cancels the loading message itself.
                    view.cancelLoading();
                    ResultUtil.errorAction(view, e);
                }

                @Override
                public void onComplete() {
                    view.cancelLoading();

                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步用户信息
     */
    private void syscUserInfo(User user) {
        // Only these ten values are copied from the reply onto the shared object that
        // MyApp.getUser() returns.
        MyApp.getUser().setUserId(user.getUserId());
        MyApp.getUser().setHeadPic(user.getHeadPic());
        MyApp.getUser().setUsername(user.getUsername());
        MyApp.getUser().setMobile(user.getMobile());
        MyApp.getUser().setRadius(user.getRadius());
        MyApp.getUser().setDiandiToken(user.getDiandiToken());
        MyApp.getUser().setMailbox(user.getMailbox());
        MyApp.getUser().setType(user.getType());
        MyApp.getUser().setVersion(user.getVersion());
        MyApp.getUser().setIntegral(user.getIntegral());
    }
}
