/*
 * Fetches one red packet's detail and passes it to the view as a RedPakcetDetail. A loading
 * message is shown before the request and cleared in requestFinish. On code "0" the datas payload
 * is converted to the entity through JSON text, while other codes and failures go to ResultUtil
 * with the view.
 */
package com.belsavan.ledian.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belsavan.ledian.entity.RedPakcetDetail;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.RedPacketDetailGFModel;
import com.belsavan.ledian.model.modelInterface.IRedPacketDetailGFModel;
import com.belsavan.ledian.presenter.viewInterface.IRedPacketDetailGFView;

/**
 * Presenter for the red packet detail screen; the request needs a token, a red packet id and a
 * record id.
 */
public class RedPacketDetailGFPresenter implements IRedPacketDetailGFView.IRedPacketDetailGFPresenter {
    private IRedPacketDetailGFView.View view;
    private IRedPacketDetailGFModel model;

    public RedPacketDetailGFPresenter(IRedPacketDetailGFView.View view) {
        this.view = view;
        this.model = new RedPacketDetailGFModel();
    }

    /*********************************红包详情**************************************/
    @Override
    public void getRedPacketDetail(String token, String redPacketId,String recordId) {
        view.showLoading("正在加载...");
        model.getRedPacketDetail(token, redPacketId,recordId, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // Writing datas to JSON text and parsing it as RedPakcetDetail maps the
                    // payload's fields onto the entity by property name.
                    RedPakcetDetail redPakcetDetail = JSON.parseObject(JSON.toJSONString(result.getDatas()), RedPakcetDetail.class);
                    view.getRedPacketDetailSuccess(redPakcetDetail);
                } else {
                    // Any code other than "0", including an empty one, is left to
                    // ResultUtil.action to report through the view.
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
                // Cleared here for every outcome that ends the request, not in success.
                view.cancelLoading();
            }
        });
    }
}
