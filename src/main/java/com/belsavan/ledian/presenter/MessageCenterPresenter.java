/*
 * Loads paged lists of messages and notices for the message centre, and clears all messages. Both
 * list methods share the listRequest counter. Each call takes the next number, and its success
 * callback drops the reply unless that number is still the latest. The two lists read their page
 * from different places: messages from a nested datas object, notices from the payload itself.
 * clearMessageList does not touch the counter.
 */
package com.belsavan.ledian.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.entity.Message;
import com.belsavan.ledian.entity.Notice;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.MessageCenterModel;
import com.belsavan.ledian.model.modelInterface.IMessageCenterModel;
import com.belsavan.ledian.presenter.viewInterface.IMessageCenterView;

import java.util.List;

public class MessageCenterPresenter implements IMessageCenterView.IMessageCenterPresenter {
    private IMessageCenterView.View view;
    private IMessageCenterModel model;
    /**
     * Counts the list requests of both tabs. Only the reply to the latest one reaches the view: an
     * earlier one belongs to a page or tab that a refresh or tab switch has since left.
     */
    private int listRequest;

    public MessageCenterPresenter(IMessageCenterView.View view) {
        this.view = view;
        this.model = new MessageCenterModel();
    }

    /*********************************我的消息**************************************/
    @Override
    public void getMyMessageList(String token, int pageNum) {
        // Pre-increment makes the first request 1. For example, if a messages page takes 5 and the
        // notice tab then takes 6, the late reply for 5 fails the check below and is dropped.
        final int request = ++listRequest;
        view.showLoading("正在加载...");
        model.getMyMessageList(token, pageNum, new IResultListener() {
            @Override
            public void success(Result result) {
                // Only success checks the counter; requestError, resultIsNull and requestFinish of
                // a superseded request still run, so the loading message is cleared by whichever
                // request finishes first.
                if (request != listRequest) {
                    return;
                }
                if (TextUtils.equals(result.getCode(), "0")) {
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    if (jsonObject != null && jsonObject.containsKey("datas")) {
                        // Messages sit one level deeper: the payload holds another datas object
                        // carrying list, total, pages and pageSize.
                        jsonObject = jsonObject.getJSONObject("datas");
                        // A missing list key gives null text, which parses to a null list, so
                        // messageList can be null even in this branch.
                        List<Message> messageList = JSON.parseArray(jsonObject.getString("list"), Message.class);
                        // A missing total, pages or pageSize reads as 0.
                        view.getMyMessageListSuccess(jsonObject.getIntValue("total")
                                , jsonObject.getIntValue("pages")
                                , jsonObject.getIntValue("pageSize")
                                , messageList);
                    } else {
                        // When the payload or page is missing, the view gets zero counts and a null list
                        // rather than an empty list, so it must handle null.
                        view.getMyMessageListSuccess(0
                                , 0
                                , 0
                                , null);
                    }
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

    /*********************************我的公告**************************************/
    @Override
    public void getMyNoticeList(String token, int pageNum) {
        // Uses the same counter as getMyMessageList, so a notice request supersedes a pending
        // message request and the other way round.
        final int request = ++listRequest;
        view.showLoading("正在加载...");
        model.getMyNoticeList(token, pageNum, new IResultListener() {
            @Override
            public void success(Result result) {
                if (request != listRequest) {
                    return;
                }
                if (TextUtils.equals(result.getCode(), "0")) {
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    // A null datas reads as an empty page: zero counts and a null list.
                    if (jsonObject == null) {
                        jsonObject = new JSONObject();
                    }
                    // The notice page is read from the top level of the payload, without the
                    // nested datas step that messages use.
                    List<Notice> noticeList = JSON.parseArray(jsonObject.getString("list"), Notice.class);
                    view.getMyNoticeListSuccess(jsonObject.getIntValue("total")
                            , jsonObject.getIntValue("pages")
                            , jsonObject.getIntValue("pageSize")
                            , noticeList);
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

    /*********************************清空消息**************************************/
    @Override
    public void clearMessageList(String token) {
        // This call is not counted, so a list reply that arrives after the clear still reaches the
        // view if it is the latest list request.
        view.showLoading("清空消息...");
        model.clearMessage(token, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // The reply carries no data; the view is only told that clearing succeeded.
                    view.clearMessageListSuccess();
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
}
