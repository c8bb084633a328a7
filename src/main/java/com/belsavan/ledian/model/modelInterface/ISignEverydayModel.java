/*
 * Sign-up and gold calls, each keyed by the token and answered through the listener: signUp and
 * appendGold take an amount and an int pay status, both turn-out calls take only an amount, and
 * challengeGoldContinued takes nothing more.
 */
package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.listener.IResultListener;

public interface ISignEverydayModel {
    void signUp(String token, double amount, int payStatus, IResultListener listener);

    void appendGold(String token, double amount, int payStatus, IResultListener listener);

    void rewardGoldTurnOut(String token, double amount, IResultListener listener);

    void challengeGoldTurnOut(String token, double amount, IResultListener listener);

    void challengeGoldContinued(String token, IResultListener listener);
}
