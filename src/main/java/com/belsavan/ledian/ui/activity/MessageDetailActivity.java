/*
 * Shows one message or notice in detail, using the extras that MessageCenterActivity puts on the
 * intent. Each field is filled only when its extra is present, and the creation time is a long
 * formatted by DateUtil.long2time5.
 */
package com.belsavan.ledian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.utils.DateUtil;

/**
 * 消息详情界面
 */
public class MessageDetailActivity extends BaseActivity {
    private TextView tvTitle, tvContent, tvTime, tvCreator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initView();
        setTitleText("内容详情");
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("msg_detail_title")) {
            tvTitle.setText(intent.getStringExtra("msg_detail_title"));
        }
        if (intent.hasExtra("msg_detail_context")) {
            tvContent.setText(intent.getStringExtra("msg_detail_context"));
        }
        if (intent.hasExtra("msg_detail_time")) {
            // Read with getLongExtra, so the sender must put the time as a long; otherwise the 0L
            // default is what gets formatted.
            tvTime.setText(DateUtil.long2time5(intent.getLongExtra("msg_detail_time",0L), null));
        }
        // Message items send a type and no creator, so for types 1 and 2 the creator line is left
        // blank. Notice items send a creator, which the next check fills in.
        if (intent.hasExtra("msg_detail_type")) {
            if (intent.getIntExtra("msg_detail_type", 0) == 1) {
                tvCreator.setText("");
            } else if (intent.getIntExtra("msg_detail_type", 0) == 2) {
                tvCreator.setText("");
            }
        }
        // Checked last, so a creator extra replaces whatever the type check wrote.
        if (intent.hasExtra("msg_detail_cretor")) {
            tvCreator.setText(intent.getStringExtra("msg_detail_cretor"));
        }
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_ledian_instructions_title);
        tvContent = (TextView) findViewById(R.id.tv_ledian_instructions_content);
        tvTime = (TextView) findViewById(R.id.tv_ledian_instructions_time);
        tvCreator = (TextView) findViewById(R.id.tv_ledian_instructions_creator);
    }
}
