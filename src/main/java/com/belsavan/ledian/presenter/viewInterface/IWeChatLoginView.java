/*
 * Pairs third-party login with its presenter: a check by login code and login type ends in either
 * loginSuccess or loginError.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;

public interface IWeChatLoginView {

    interface View extends BaseView {
        void loginSuccess(String userId, String token);

        void loginError();
    }

    interface LoginPresener {
        void otherLoginCheck(String code, int loginType);
    }

}
