// Stand-in for the WeChat app itself (sign-in and share service): approves every request and answers through the app's wxapi.WXEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

/**
 * This device holds one WeChat account, named by an id made on first use and kept in the app's
 * preferences. A sign-in answers with that id as the code, so signing in again finds the same user.
 */
class StandInWXAPI implements IWXAPI {

    private static final String PREFS = "wechat_stand_in";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_TYPE = "wx_resp_type";

    private final Context context;
    private String appId;

    StandInWXAPI(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        // This stub always accepts the app id and checks neither the id nor whether WeChat is
        // installed, whereas the SDK's registerApp can return false.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        BaseResp resp;
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = account();
            resp = auth;
        } else if (req instanceof SendMessageToWX.Req) {
            resp = new SendMessageToWX.Resp();
        } else {
            return false;
        }
        resp.errCode = BaseResp.ErrCode.ERR_OK;

        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putInt(KEY_TYPE, resp.getType());
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(KEY_TYPE)) {
            return false;
        }
        BaseResp resp;
        switch (extras.getInt(KEY_TYPE)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp();
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            default:
                return false;
        }
        resp.fromBundle(extras);
        // Only answers reach the handler here, and onReq is never called, whereas the SDK also
        // passes on requests that arrive from WeChat.
        handler.onResp(resp);
        return true;
    }

    private String account() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String account = prefs.getString(KEY_ACCOUNT, null);
        if (account == null) {
            account = "wx" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ACCOUNT, account).apply();
        }
        return account;
    }
}
