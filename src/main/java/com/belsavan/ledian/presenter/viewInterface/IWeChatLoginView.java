/*
 * Pairs third-party login with its presenter: a check by type and user id ends in either
 * loginSuccess or loginError.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;

public interface IWeChatLoginView {

    interface View extends BaseView {
        void loginSuccess(String token, String userId);

        void loginError();
    }

    interface LoginPresener {
        /**
         * userId is sent as an int here but comes back as a String in loginSuccess.
         */
        void otherLoginCheck(String type, int userId);
    }

}
