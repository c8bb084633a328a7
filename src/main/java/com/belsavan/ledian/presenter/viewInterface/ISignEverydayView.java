/*
 * Pairs the daily sign-in screen with its presenter. It covers signing in, turning reward and
 * challenge gold out, continuing a challenge and appending gold, and each action has a matching
 * View callback.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;

public interface ISignEverydayView {

    interface View extends BaseView {
        void signUpSuccess(String alipayResult, String code, String msg);
        void rewardGoldTurnOutSuccess();
        void challengeGoldTurnOutSuccess();
        void challengeGoldContinuedSuccess();

        void appendGoldSuccess(String alipayResult, String code, String msg);
    }

    interface ISignEverydayPresenter {

        void signUp(String token, double amount, int payType);

        void rewardGoldTurnOut(String token, double gold);

        void challengeGoldTurnOut(String token, double goldAmount);

        void challengeGoldContinued(String token);

        void appendGold(String token, double amount, int payType);


    }
}
