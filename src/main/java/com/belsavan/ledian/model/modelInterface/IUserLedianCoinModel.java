package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.listener.IResultListener;

/**
 * Fetches the coin price list and exchanges a double number of coins, each through the listener.
 */
public interface IUserLedianCoinModel {
    void getCoinListPrice(String token, IResultListener listener);

    void coinExChange(String token, double coinNum, IResultListener listener);
}
