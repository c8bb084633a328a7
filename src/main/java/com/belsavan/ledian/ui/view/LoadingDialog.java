/*
 * Loading dialog whose message can be changed after creation; a touch outside does not cancel it,
 * and close dismisses only when it is showing.
 */
package com.belsavan.ledian.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.belsavan.ledian.R;

/**
 * 加载提示框：转圈加提示文字
 */
public class LoadingDialog extends Dialog {

    private TextView tvMsg;

    public LoadingDialog(Context context, String msg) {
        super(context, R.style.LoadingDialogStyle);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        // findViewById sees the layout only after setContentView, so this order must hold before
        // setMsg is called.
        tvMsg = (TextView) findViewById(R.id.loading_dialog_msg);
        setMsg(msg);
    }

    public void setMsg(String msg) {
        tvMsg.setText(msg);
    }

    public void close() {
        // Checking isShowing first makes close on a dialog that is not showing do nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
