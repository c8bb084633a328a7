package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.entity.UserInfo;

/**
 * Pairs the withdrawal screen with its presenter: it loads user info, submits an Alipay withdrawal
 * of an amount to a named account, and gets a callback for each success.
 */
public interface IPickOutMoneyView {
    interface IPickOutMoneyPresenter {
        void getUserInfo(String token);

        void pickOutAlipay(String token, Double amount, String realName, String alipayNo);
    }

    interface View extends BaseView {
        void getUserInfoSuccess(UserInfo userInfo);

        void pickOutAlipaySuccess();
    }
}
