/*
 * Pairs the daily sign-in screen with its presenter. It covers signing in, turning reward and
 * challenge gold out, continuing a challenge and appending gold, and each action has a matching
 * View callback.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;

public interface ISignEverydayView {

    interface View extends BaseView {
        void signUpSuccess(String appGoldParEveryday, String times, String balance);
        void rewardGoldTurnOutSuccess();
        void challengeGoldTurnOutSuccess();
        void challengeGoldContinuedSuccess();

        void appendGoldSuccess(String alwaysTimes, String appGoldParMeditation, String balance);
    }

    interface ISignEverydayPresenter {

        /**
         * Only a longitude is sent with the sign-in, along with the current sign count; no
         * latitude is passed.
         */
        void signUp(String token, double currentLongitude, int currentSignNum);

        void rewardGoldTurnOut(String token, double gold);

        void challengeGoldTurnOut(String token, double goldAmount);

        void challengeGoldContinued(String token);

        /**
         * The appendGoldSuccess callback returns its counts and balance as Strings, although this
         * request sends numbers.
         */
        void appendGold(String token, double longitude, int currentRedRewardTimes);


    }
}
