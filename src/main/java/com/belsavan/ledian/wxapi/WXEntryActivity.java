package com.belsavan.ledian.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.presenter.WeChatLoginPresenter;
import com.belsavan.ledian.presenter.viewInterface.IWeChatLoginView;
import com.belsavan.ledian.ui.activity.MainActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen. An approved sign-in hands its code to WeChatLoginPresenter and opens
 * MainActivity on success; a share result is shown as a message. The screen closes itself in every
 * case.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, IWeChatLoginView.View {

    // The same app id WelcomeActivity registers.
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    // Passed as the presenter's login type for a WeChat sign-in.
    private static final int LOGIN_TYPE_WECHAT = 1;
    private IWXAPI api;
    private WeChatLoginPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                presenter = new WeChatLoginPresenter(this);
                presenter.otherLoginCheck(((SendAuth.Resp) baseResp).code, LOGIN_TYPE_WECHAT);
            } else {
                finish();
            }
        } else {
            // 分享结果
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                showMsg(0, "分享成功");
            } else {
                showMsg(2, "分享未完成");
            }
            finish();
        }
    }

    @Override
    public void loginSuccess(String userId, String token) {
        // The presenter has already stored the user.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void loginError() {
        // The message was already shown through msg().
        finish();
    }

    @Override
    public void showLoading(String msg) {
        showDialog(msg);
    }

    /**
     * In this screen the presenter reports only failures here, some without a loginError after
     * them, so the screen closes after showing the message.
     */
    @Override
    public void msg(int type, String msg) {
        showMsg(type, msg);
        finish();
    }

    @Override
    public void cancelLoading() {
        closeDialog();
    }
}
