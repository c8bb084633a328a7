/*
 * Loads a red packet detail for the user-side screen and posts comments on it. getRedPacketDetail
 * works like RedPacketDetailGFPresenter but calls RedPacketDetailUserModel. addComment sends the
 * comment and returns the stored comment text with its thunbUpId. relatedType, type and position
 * are echoed from the call into the success callback, so the view can place the result.
 */
package com.belsavan.ledian.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.entity.RedPakcetDetail;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.RedPacketDetailUserModel;
import com.belsavan.ledian.model.modelInterface.IRedPacketDetailUserModel;
import com.belsavan.ledian.presenter.viewInterface.IRedPacketDetailUserView;

public class RedPacketDetailUserPresenter implements IRedPacketDetailUserView.IRedPacketDetailUserPresenter {
    private IRedPacketDetailUserView.View view;
    private IRedPacketDetailUserModel model;

    public RedPacketDetailUserPresenter(IRedPacketDetailUserView.View view) {
        this.view = view;
        this.model = new RedPacketDetailUserModel();
    }

    /*********************************红包详情**************************************/
    @Override
    public void getRedPacketDetail(String token, String redPacketId, String recordId) {
        view.showLoading("正在加载...");
        model.getRedPacketDetail(token, redPacketId, recordId, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // datas is converted to RedPakcetDetail through JSON text, the same conversion
                    // the other detail presenter uses.
                    RedPakcetDetail redPakcetDetail = JSON.parseObject(JSON.toJSONString(result.getDatas()), RedPakcetDetail.class);
                    view.getRedPacketDetailSuccess(redPakcetDetail);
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

    /*********************************红包添加评论**************************************/
    @Override
    public void addComment(String token, String comment, String relatedId, int relatedType, int type, int position) {
        // position is never sent to the model; it is held only by the listener so that the
        // callback can carry it back.
        view.showLoading("发布中...");
        model.addComment(token, comment, relatedId, relatedType, type, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    // comment and thunbUpId come from the reply and are null if their keys are
                    // missing. The last three values come from the call: addComment with position
                    // 3 yields addCommentSuccess with position 3, whatever the server returns.
                    view.addCommentSuccess(jsonObject.getString("comment")
                            , jsonObject.getString("thunbUpId")
                            , relatedType
                            , type
                            , position);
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
                // The "publishing" loading message shown at the start of addComment is cleared
                // here.
                view.cancelLoading();
            }
        });
    }
}
