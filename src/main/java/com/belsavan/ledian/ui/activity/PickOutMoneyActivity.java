/*
 * Lets the user ask for a withdrawal of money to an Alipay account. On create it shows the balance
 * passed in the intent and asks the presenter for user info, whose callback fills in any stored
 * account and real name. The withdraw button checks the account (phone or email form), the real
 * name and the amount (1 to 2000) before handing them, with the session token, to the presenter.
 * The presenter reports back through showLoading, cancelLoading, msg and the success callbacks. If
 * no account is known, tapping the account field opens a binding dialog whose result arrives in
 * input4.
 */
package com.belsavan.ledian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.UserInfo;
import com.belsavan.ledian.listener.CommonActionListener;
import com.belsavan.ledian.presenter.PickOutMoneyPresenter;
import com.belsavan.ledian.presenter.viewInterface.IPickOutMoneyView;
import com.belsavan.ledian.utils.DialogUtils;
import com.belsavan.ledian.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PickOutMoneyActivity extends BaseActivity implements View.OnClickListener, CommonActionListener,
        IPickOutMoneyView.View, DialogUtils.DialogInputPhoneOrEmailListener {

    private TextView userTotalAmount;
    private EditText pickOutAmount;
    private TextView tvAlipayNo;
    private TextView tvAlipayRealName;
    private Button btnPickOut;
    private IPickOutMoneyView.IPickOutMoneyPresenter presenter;
    /**
     * Stays null until user info or the dialog supplies it. The withdraw check rejects null, and
     * the account field opens the dialog only while this is empty.
     */
    private String alipayNo;
    /**
     * Set on each accepted press and cleared by a timer 1000 ms later, so a second press within
     * that second only shows the repeat-click warning.
     */
    private boolean isPickOut = false;
    private TextView tvMineLedianMoney;
    private TextView tvPickoutMoney;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_out_money);
        initView();
        setTitleText("提现");
        initListener();
        // Without this extra, the balance view keeps its layout text.
        if (getIntent().hasExtra("UserAccount_Cash")) {
            userTotalAmount.setText(getIntent().getStringExtra("UserAccount_Cash"));
        }

    }

    private void initListener() {
        tvAlipayNo.setOnClickListener(this);
        btnPickOut.setOnClickListener(this);
    }

    private void initView() {
        userTotalAmount = (TextView) findViewById(R.id.user_total_amount);
        pickOutAmount = (EditText) findViewById(R.id.pick_out_amount);
        tvAlipayNo = (TextView) findViewById(R.id.tv_alipay_no);
        tvAlipayRealName = (TextView) findViewById(R.id.tv_alipay_realName);
        btnPickOut = (Button) findViewById(R.id.btn_pick_out);
        // The presenter is created only after every view is bound, so the user-info callback it
        // triggers can write into them.
        presenter = new PickOutMoneyPresenter(this);
        presenter.getUserInfo(MyApp.getSavedUser().getDiandiToken());
    }

    @Override
    public void action() {
        startActivity(new Intent(this, UserMoneyDetailsActivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pick_out:
                if (!isPickOut) {
                    isPickOut = true;
                    // Any one failure blocks the request: a null account, an account in neither
                    // phone nor email form, an empty real name, an empty amount, or an amount that
                    // isDouble rejects.
                    if (alipayNo == null || (!StringUtils.isChinaPhoneLegal(alipayNo) && !StringUtils.isEmail(alipayNo)) || StringUtils.isEmpty(tvAlipayRealName.getText().toString()) || StringUtils.isEmpty(pickOutAmount.getText().toString()) || !StringUtils.isDouble(pickOutAmount.getText()
                            .toString().trim())) {
                        showMsg(1, "提现信息不正确，" + alipayNo + "" + tvAlipayRealName.getText().toString() + "" + pickOutAmount.getText().toString());
                    } else {
                        double pickOutMoney = Double.parseDouble(pickOutAmount.getText().toString().trim());
                        // Bounds are 1 to 2000 inclusive. For example, 0.5 is refused, 2000 is
                        // sent and 2000.01 is refused.
                        if (pickOutMoney < 1) {
                            showMsg(1, "提现金额不能低于1元，" + pickOutMoney);
                        } else if (pickOutMoney > 2000) {
                            showMsg(1, "提现金额上限2000元，" + pickOutMoney);
                        } else {
                            presenter.pickOutAlipay(MyApp.getSavedUser().getDiandiToken(), Double.parseDouble(pickOutAmount.getText()
                                    .toString().trim()), tvAlipayRealName.getText().toString().trim(), alipayNo);
                        }
                    }

                    // The unlock is scheduled whether or not validation passed, so even a rejected
                    // attempt locks the button for one second. The task runs on the Timer's own
                    // thread.
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            isPickOut = false;
                        }
                    };
                    Timer timer = new Timer();
                    timer.schedule(timerTask, 1000);
                } else {
                    showMsg(2, "请勿重复点击提现按钮！");
                }
                break;
            case R.id.tv_alipay_no:
                // Once an account is set, tapping the field does nothing.
                if (StringUtils.isEmpty(alipayNo)) {
                    // 添加支付宝信息
                    DialogUtils.showInputPhoneOrEmailDialog(this, "绑定支付宝", "正确的支付宝账号！", "真实姓名", "真实姓名", "返回", "绑定", this);
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void input4(String account, String realName) {
        // Both parts must be non-empty before they are stored. They are trimmed only after this
        // check passes.
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(realName)) {
            showMsg(2, "请填写完整提现账号信息！");
        } else {
            alipayNo = account.trim();
            tvAlipayNo.setText(alipayNo);
            tvAlipayRealName.setText(realName.trim());
        }
    }

    @Override
    public void showLoading(String msg) {
        showDialog(msg);
    }

    @Override
    public void cancelLoading() {
        closeDialog();
    }

    @Override
    public void msg(int type, String msg) {
        showMsg(type, msg);
    }

    @Override
    public void pickOutAlipaySuccess() {
        // The message quotes the amount text as it is in the field at the time of success.
        showMsg(0, pickOutAmount.getText().toString() + "元，提现需求申请成功");
        finishOtherClass(this, UserMoneyActivity.class);
        finish();
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        // Server values replace local ones only when non-empty. If the account is empty, alipayNo
        // keeps its current value, which is null on first load, and the field shows that value.
        if (!StringUtils.isEmpty(userInfo.getAlipayNo())) {
            alipayNo = userInfo.getAlipayNo();
        }
        tvAlipayNo.setText(alipayNo);
        if (!StringUtils.isEmpty(userInfo.getRealName())) {
            tvAlipayRealName.setText(userInfo.getRealName());
        }
    }
}
