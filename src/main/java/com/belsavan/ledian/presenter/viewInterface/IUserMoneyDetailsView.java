/*
 * Pairs the cash-history screen with its presenter, which loads one page of UserAmount records and
 * returns it with total, pages and pageSize.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.entity.UserAmount;

import java.util.List;

public interface IUserMoneyDetailsView {

    interface View extends BaseView {
        void getMylistCashSuccess(int total, int pages, int pageSize, List<UserAmount> userAmount);
    }

    interface IUserMoneyDetailsPresenter {
        void getMylistCash(String token, int pageNo);
    }
}
