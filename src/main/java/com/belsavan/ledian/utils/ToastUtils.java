/*
 * Shows short toasts through one shared Toast, with a check mark before success messages and a
 * cross before errors; a new message rewrites and reshows the existing toast instead of queuing
 * another one.
 */
package com.belsavan.ledian.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示：成功、错误、普通三种，共用一个Toast，新提示替换旧提示
 */
public class ToastUtils {
    private static Toast toast;

    public static void showSuccessSingleMsg(Context context, String msg) {
        show(context, "√ " + msg);
    }

    public static void showErrorSingleMsg(Context context, String msg) {
        show(context, "× " + msg);
    }

    public static void showInfoSingleMsg(Context context, String msg) {
        show(context, msg);
    }

    private static void show(Context context, String text) {
        if (toast == null) {
            // The application context is used so that the static toast does not hold on to the
            // first caller's activity.
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
