/*
 * Turns a server Result or a request failure into feedback on a BaseView. Every path shows a
 * message through msg and hides the loading indicator. action returns true for code "1". It also
 * returns true for "900", after clearing stored user data and opening WelcomeActivity. Any other
 * code is shown as an error and returns false. The errorAction overloads differ only in message
 * text and in whether a throwable is logged.
 */
package com.belsavan.ledian.entity;

import android.content.Intent;
import android.text.TextUtils;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.ui.activity.WelcomeActivity;
import com.vise.log.ViseLog;

public class ResultUtil {
    public static boolean action(BaseView baseView, Result response){
        boolean result = true;
        // 关闭loading
        baseView.cancelLoading();
        // TextUtils.equals is null-safe, so a null code falls through to the error branch and
        // returns false.
        if(TextUtils.equals(response.getCode(),"1")){
            // 成功
            baseView.msg(1,response.getMsg());
        }else if(TextUtils.equals(response.getCode(),"900")){
            // 请重新登陆
            baseView.msg(1,response.getMsg());
            MyApp.deleteUserInfo();
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an Activity.
            MyApp.getApp().startActivity(new Intent(MyApp.getApp(), WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }else{
            baseView.msg(2,response.getMsg());
            result = false;
        }
        return result;
    }
    /** 网络错误*/
    public static void errorAction(BaseView baseView, Throwable throwable) {
        baseView.msg(2,"服务器错误，请稍后重试");
        // 关闭loading
        baseView.cancelLoading();
        ViseLog.e(throwable);
    }
    /**进来显示（）页面加载失败*/
    public static void errorAction(BaseView baseView,Throwable throwable,String Msg){
        baseView.msg(2,Msg);
        baseView.cancelLoading();
        ViseLog.e(throwable);

    }
    /**
     * 解析失败
     * */
    public static void errorAction(BaseView baseView){
        baseView.msg(2,"服务器错误，请稍后重试");
        baseView.cancelLoading();
    }
}
