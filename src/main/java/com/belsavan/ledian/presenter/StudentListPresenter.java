/*
 * Loads the current user's invited users and their coin totals for the view. getMyListInvitedUser
 * shows a loading message, fetches one page, and passes counters and an InviteUser list to the
 * view. getCoinMyApprentices fetches today's and the running coin totals without any loading
 * message. Both send non-"0" codes through ResultUtil.action and failures through
 * ResultUtil.errorAction.
 */
package com.belsavan.ledian.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.entity.InviteUser;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.StudentListModel;
import com.belsavan.ledian.model.modelInterface.IStudentListModel;
import com.belsavan.ledian.presenter.viewInterface.IStudentListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的学员Presenter层
 */

public class StudentListPresenter implements IStudentListView.IStudentListPresenter {

    private IStudentListView.View view;
    private IStudentListModel model;

    public StudentListPresenter(IStudentListView.View view) {
        this.view = view;
        this.model = new StudentListModel();
    }

    @Override
    public void getMyListInvitedUser(String token, int pageNo) {
        view.showLoading("正在加载...");
        model.getMyListInvitedUser(token, pageNo, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // Reserialising the payload lets it be read by key, whatever type getDatas
                    // returns.
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    List<InviteUser> students = new ArrayList<>();
                    // A null payload, or one with no "list" key, is shown as an empty page: 0, 0,
                    // 0 and an empty list.
                    if (jsonObject == null || !jsonObject.containsKey("list")) {
                        view.getMyListInvitedUserSuccess(0, 0, 0, students);
                    } else {
                        students = JSON.parseArray(jsonObject.getString("list"), InviteUser.class);
                        // A missing total, pages or pageSize becomes 0 through getIntValue, so a
                        // page can arrive with items but zero counters.
                        view.getMyListInvitedUserSuccess(
                                jsonObject.getIntValue("total"),
                                jsonObject.getIntValue("pages"),
                                jsonObject.getIntValue("pageSize"),
                                students
                        );
                    }
                } else {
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

    @Override
    public void getCoinMyApprentices(String token) {
        // No loading message is shown here, which is why requestFinish below has nothing to close.
        model.getCoinMyApprentices(token, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    if (jsonObject != null) {
                        // Both values are passed as strings read by key; a missing key gives the
                        // view null rather than "0".
                        view.getCoinMyApprenticesSuccess(jsonObject.getString("todayCoin"), jsonObject.getString("ccumulativeCoin"));
                    } else {
                        // Without a payload the view still gets a result, with both totals as "0".
                        view.getCoinMyApprenticesSuccess("0", "0");
                    }
                } else {
                    if (ResultUtil.action(view, result)) {
                        // Other codes go to ResultUtil.action, and the view gets no totals from
                        // this call.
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
            }
        });
    }
}
