/*
 * Shows the feedback screen with a content field, a QQ number field and a commit button. onCreate
 * inflates the layout, binds the views, attaches the click listener and sets the title, and a
 * commit tap shows one toast through ToastUtils.
 */
package com.belsavan.ledian.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.utils.ToastUtils;

/**
 * 意见反馈
 */
public class FeadBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;
    private EditText etQqNumber;
    private Button btnCommit;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feadback_layout);
        initView();
        initListener();
        setTitleText("意见反馈");
    }

    /**
     * This must run after initView, because btnCommit is null until findViewById has bound it and
     * setOnClickListener would then throw a NullPointerException.
     */
    private void initListener() {
        btnCommit.setOnClickListener(this);
    }

    private void initView() {
        etContent = (EditText) findViewById(R.id.et_content);
        etQqNumber = (EditText) findViewById(R.id.et_qqNumber);
        btnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                ToastUtils.showInfoSingleMsg(getApplicationContext(), "提交意见反馈");
                break;
        }
    }
}
