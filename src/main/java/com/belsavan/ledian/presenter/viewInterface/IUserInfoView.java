/*
 * Pairs the user-profile screen with its presenter. It loads user info, updates the nickname
 * and binds a mobile number or payment details, with a success callback for each.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.entity.UserInfo;

public interface IUserInfoView {
    interface View extends BaseView {
        void getUserInfoSuccess(UserInfo userInfo);

        void updateUserSuccess(String username);

        void bandMobileSuccess(String mobile);

        void bandPayInfoSuccess();
    }

    interface IUserInfoPresenter {
        void getUserInfo(String token);

        /**
         * sendMessage has no matching success callback in View; the outcome can only come back
         * through what BaseView provides.
         */
        void sendMessage(String token, String mobile);

        void updateUser(String token, String username);

        void bandMobile(String token, String mobile, String code);

        void bandPayInfo(String token, String channelType, String channelNo, String realName);
    }
}
