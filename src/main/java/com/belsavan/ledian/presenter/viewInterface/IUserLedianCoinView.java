/*
 * Pairs the coin screen with its presenter: it loads a price list with the total count, price and
 * total value, and it exchanges a coin amount.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.entity.CoinPrice;

import java.util.List;

public interface IUserLedianCoinView {

    interface View extends BaseView {
        /**
         * All three figures arrive as double alongside the CoinPrice list.
         */
        void getCoinListPriceSuccess(double totalCount, double price, double totalValue, List<CoinPrice> data);

        void coinExChangeSuccess();

    }

    interface IUserLedianCoinPresenter {
        void getCoinListPrice(String token);

        void coinExChange(String token, double coin);
    }
}
