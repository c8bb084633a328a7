/*
 * Loads one page of the users who opened a given red packet and passes it to the view.
 * getMyListOpenRedPacket shows a loading message and asks the model for the page. The anonymous
 * listener then turns a "0" reply into counters and an OpenUser list, sends other codes and
 * failures through ResultUtil, and closes the loading message in requestFinish. The view and model
 * are set once in the constructor, and no other state is kept.
 */
package com.belsavan.ledian.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.entity.OpenUser;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.RedPacketOpenListModel;
import com.belsavan.ledian.model.modelInterface.IRedPacketOpenListModel;
import com.belsavan.ledian.presenter.viewInterface.IRedPacketOpenListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:红包中心被点击列表Presenter层
 */

public class RedPacketOpenListPresenter implements IRedPacketOpenListView.IRedPacketOpenListPresenter {

    private IRedPacketOpenListView.View view;
    private IRedPacketOpenListModel model;

    public RedPacketOpenListPresenter(IRedPacketOpenListView.View view) {
        this.view = view;
        this.model = new RedPacketOpenListModel();
    }

    @Override
    public void getMyListOpenRedPacket(String token, String redPacketId, int pageNo) {
        view.showLoading("正在加载...");
        model.getMyListOpenRedPacket(token, redPacketId, pageNo, new IResultListener() {

            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // The payload is written back to JSON text and parsed again, so whatever
                    // object getDatas holds can be read as a JSONObject by key.
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    List<OpenUser> openUsers = new ArrayList<>();
                    // A null payload, or one without "list", is reported as an empty page: total,
                    // pages and pageSize all 0 and an empty list rather than null.
                    if (jsonObject == null || !jsonObject.containsKey("list")) {
                        view.getMyListOpenRedPacketSuccess(0, 0, 0, openUsers);
                    } else {
                        openUsers = JSON.parseArray(jsonObject.getString("list"), OpenUser.class);
                        // Absent counters come back from getIntValue as 0.
                        view.getMyListOpenRedPacketSuccess(
                                jsonObject.getIntValue("total"),
                                jsonObject.getIntValue("pages"),
                                jsonObject.getIntValue("pageSize"),
                                openUsers
                        );
                    }
                } else {
                    // Any code other than "0" goes to ResultUtil.action; whichever way it answers,
                    // the callback ends here without a success call to the view.
                    if (ResultUtil.action(view, result)) {
                        return;
                    }
                }
            }

            @Override
            public void requestError(Throwable e) {
                ResultUtil.errorAction(view, e);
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
}
