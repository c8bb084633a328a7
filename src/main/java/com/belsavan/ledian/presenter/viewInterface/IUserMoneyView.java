/*
 * Declares only a View for the money screen that adds nothing to BaseView, and no presenter
 * contract.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;

public interface IUserMoneyView {

    interface View extends BaseView {
    }
}
