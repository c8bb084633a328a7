/*
 * Shows the wallet balance that arrives in the "UserAccount_Cash" extra and links to two other
 * screens. The title bar's right menu opens UserMoneyDetailsActivity through action(). Tapping the
 * checkout text opens PickOutMoneyActivity and passes it the displayed balance under the same
 * extra key. initView must run before initListener and before the balance is set, because both use
 * the views it looks up.
 */
package com.belsavan.ledian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.listener.CommonActionListener;
import com.belsavan.ledian.utils.ToastUtils;

public class UserMoneyActivity extends BaseActivity implements View.OnClickListener, CommonActionListener {

    private TextView tvMineLedianMoney;
    private TextView tvCheckoutMoney;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_money);
        initView();
        setTitleText("我的钱包");
        // This activity is passed as the CommonActionListener, so tapping the right menu calls
        // action().
        showRightMenu("明细", this);
        initListener();
        // Without the extra, the layout's default text stays in the balance view.
        if (getIntent().hasExtra("UserAccount_Cash"))
            tvMineLedianMoney.setText(getIntent().getStringExtra("UserAccount_Cash"));
    }

    private void initListener() {
        tvCheckoutMoney.setOnClickListener(this);
    }

    private void initView() {
        tvMineLedianMoney = (TextView) findViewById(R.id.tv_mine_ledian_money);
        tvCheckoutMoney = (TextView) findViewById(R.id.tv_checkout_money);
    }

    @Override
    public void action() {
        startActivity(new Intent(this, UserMoneyDetailsActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_checkout_money:
                ToastUtils.showSuccessSingleMsg(getApplicationContext(),"提现");
                Intent intent = new Intent(getApplicationContext(),PickOutMoneyActivity.class);
                // The text shown is passed on trimmed and unparsed, so the next screen gets the
                // same string this one received.
                intent.putExtra("UserAccount_Cash",tvMineLedianMoney.getText().toString().trim());
                startActivity(intent);
                break;
        }
    }
}
