/*
 * Backs the home screen with five model calls. It loads nearby red packets along with notice lines
 * and timing values, opens a packet with or without a password, and runs two background queries,
 * one for a price and one for a new version. Each method calls the matching HomeModel operation
 * with an anonymous IResultListener, which turns the datas payload into a fastjson JSONObject and
 * calls one view method. The first three methods show a loading message that requestFinish clears,
 * and they route non-zero codes and failures through ResultUtil. checkCode and checkNewVersion
 * show nothing, ignore non-zero codes and only log failures.
 */
package com.belsavan.ledian.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.entity.RedPakcet;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.HomeModel;
import com.belsavan.ledian.model.modelInterface.IHomeModel;
import com.belsavan.ledian.presenter.viewInterface.IHomeView;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter implements IHomeView.IHomePresenter {
    private IHomeView.View view;
    private IHomeModel model;

    public HomePresenter(IHomeView.View view) {
        this.view = view;
        this.model = new HomeModel();
    }

    /*********************************附近红包**************************************/
    @Override
    public void getRedPacketList(String token, double longitude,
                                 double latitude, String country, String province,
                                 String city, String district) {
        view.showLoading("正在加载周边红包...");
        // The location is sent both as coordinates and as country, province, city and district
        // names, passed through to the model unchanged.
        model.getRedPacketList(token, longitude, latitude, country, province,
                city, district, new IResultListener() {
                    @Override
                    public void success(Result result) {
                        if (TextUtils.equals(result.getCode(), "0")) {
                            // The reads below use this object directly, so they rely on datas
                            // being present when the code is "0".
                            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                            // The noticeList value is taken as text and parsed as an array; a
                            // missing key gives null text and a null array, which the guard below
                            // turns into an empty list.
                            JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("noticeList"));
                            List<String> noticeList = new ArrayList<>();
                            if (jsonArray != null && jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    // Each element is taken in its string form, so the view
                                    // receives plain strings in the payload's order.
                                    noticeList.add(jsonArray.getString(i));
                                }
                            }
                            // The list starts empty so that the view gets an empty list, not null,
                            // when the payload has no redPakcetList key.
                            List<RedPakcet> redPakcetList = new ArrayList<>();
                            if (jsonObject.containsKey("redPakcetList")) {
                                redPakcetList = JSONArray.parseArray(jsonObject.getString("redPakcetList"), RedPakcet.class);
                            }
                            // pollingTime and passwordValidTime are read as Long and radius as
                            // Double straight from the payload, with no default applied here.
                            view.getRedPacketListSuccess(noticeList
                                    , redPakcetList
                                    , jsonObject.getLong("pollingTime")
                                    , jsonObject.getLong("passwordValidTime")
                                    , jsonObject.getDouble("radius"));
                        } else {
                            if (ResultUtil.action(view, result)) {
                            }
                        }
                    }

                    @Override
                    public void requestError(Throwable error) {
                        ResultUtil.errorAction(view, error);
                    }

                    @Override
                    public void resultIsNull() {
                        ResultUtil.errorAction(view);
                    }

                    @Override
                    public void requestFinish() {
                        view.cancelLoading();
                    }
                });
    }

    /*********************************普通打开红包**************************************/
    @Override
    public void openRedPacket(String token, String redPacketId) {
        view.showLoading("打开红包...");
        model.openRedPacket(token, redPacketId, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    // The same five fields are read in openRedPacketJM, so the view handles both
                    // ways of opening through one callback.
                    view.openRedPacketSuccess(jsonObject.getString("recordId")
                            , jsonObject.getDouble("amount")
                            , jsonObject.getInteger("sendType")
                            , jsonObject.getString("redPacketId")
                            , jsonObject.getDouble("coinCount"));
                } else {
                    if (ResultUtil.action(view, result)) {
                    }
                }
            }

            @Override
            public void requestError(Throwable error) {
                ResultUtil.errorAction(view, error);
            }

            @Override
            public void resultIsNull() {
                ResultUtil.errorAction(view);
            }

            @Override
            public void requestFinish() {
                view.cancelLoading();
            }
        });
    }

    /*********************************加密打开红包**************************************/
    @Override
    public void openRedPacketJM(String token, boolean isJM, String password, String redPacketId) {
        view.showLoading("打开红包...");
        // The argument order changes here: the presenter takes isJM and password before
        // redPacketId, while the model takes redPacketId first.
        model.openRedPacketJM(token, redPacketId, isJM, password, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    // The reply is parsed exactly as in openRedPacket, so the callback alone does
                    // not show which path opened the packet.
                    view.openRedPacketSuccess(jsonObject.getString("recordId")
                            , jsonObject.getDouble("amount")
                            , jsonObject.getInteger("sendType")
                            , jsonObject.getString("redPacketId")
                            , jsonObject.getDouble("coinCount"));
                } else {
                    if (ResultUtil.action(view, result)) {
                    }
                }
            }

            @Override
            public void requestError(Throwable error) {
                ResultUtil.errorAction(view, error);
            }

            @Override
            public void resultIsNull() {
                ResultUtil.errorAction(view);
            }

            @Override
            public void requestFinish() {
                view.cancelLoading();
            }
        });
    }

    /*********************************校验码**************************************/
    @Override
    public void checkCode(String token) {
        // No loading message is shown and requestFinish below does nothing, so this query runs
        // without visible feedback.
        model.checkCode(token, new IResultListener() {
            @Override
            public void success(Result result) {
                // There is no else branch, so a non-zero code is dropped without telling the view.
                if (TextUtils.equals(result.getCode(), "0")) {
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    if (jsonObject != null && jsonObject.containsKey("price")) {
                        view.checkCodeSuccess(jsonObject.getString("price"));
                    } else {
                        // A missing payload or price key yields the fixed string "0.00000000", so
                        // on code "0" the view always receives a value.
                        view.checkCodeSuccess("0.00000000");
                    }
                }
            }

            @Override
            public void requestError(Throwable error) {
                // Failures are only logged and never reach the view.
                ViseLog.e(error);
            }

            @Override
            public void resultIsNull() {
                ViseLog.e("HomeModel.checkCode().resultIsNull");
            }

            @Override
            public void requestFinish() {
            }
        });
    }

    /*********************************检查更新**************************************/
    @Override
    public void checkNewVersion(String token, String versionCode) {
        // Parses the reply the same way as AppSettingPresenter.checkNewVersion, but quietly: no
        // loading message, no ResultUtil handling, and non-zero codes are ignored.
        model.checkNewVersion(token, versionCode, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    if (jsonObject != null
                            && jsonObject.containsKey("versionCode")
                            && jsonObject.containsKey("url")
                            && jsonObject.containsKey("message")) {
                        view.checkNewVersionSuccess(jsonObject.getString("versionCode")
                                , jsonObject.getString("url")
                                , jsonObject.getString("message"));
                    } else {
                        // If any of the three keys is missing, the view gets versionCode "0" with
                        // an empty url and message.
                        view.checkNewVersionSuccess("0", "", "");
                    }
                }
            }

            @Override
            public void requestError(Throwable error) {
                // Failures are only logged, as in checkCode.
                ViseLog.e(error);
            }

            @Override
            public void resultIsNull() {
                ViseLog.e("HomeModel.checkCode().resultIsNull");
            }

            @Override
            public void requestFinish() {
            }
        });
    }
}
