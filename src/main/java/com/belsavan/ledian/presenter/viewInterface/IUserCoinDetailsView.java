/*
 * Pairs the coin-history screen with its presenter, which loads one page of UserCoin records and
 * returns it with total, pages and pageSize.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.entity.UserCoin;

import java.util.List;

public interface IUserCoinDetailsView {

    interface View extends BaseView {
        void getMylistCoinSuccess(int total, int pages, int pageSize, List<UserCoin> userCoin);
    }

    interface IUserCoinDetailsPresenter {
        void getMylistCoin(String token, int pageNo);
    }
}
