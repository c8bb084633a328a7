/*
 * Withdrawal calls: load user info, and request an Alipay withdrawal; the amount is a boxed
 * Double, so a null can be passed.
 */
package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.listener.IResultListener;

public interface IPickOutMoneyModel {
    void getUserInfo(String token, IResultListener listener);

    void pickOutAlipay(String token, Double realMoney, String realName, String channelNo, IResultListener listener);
}
