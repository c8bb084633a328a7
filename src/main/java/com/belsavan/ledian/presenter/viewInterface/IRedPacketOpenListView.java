/*
 * Pairs the opened-packet list screen with its presenter, which fetches one page of OpenUser
 * entries for a type and returns it with paging totals.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.entity.OpenUser;

import java.util.List;

public interface IRedPacketOpenListView {
    interface IRedPacketOpenListPresenter {
        /**
         * type is passed as a String, while the page number is an int.
         */
        void getMyListOpenRedPacket(String token, String type, int pageNo);
    }

    interface View extends BaseView {
        void getMyListOpenRedPacketSuccess(int totalCount, int pageNo, int pageSize, List<OpenUser> openUsers);
    }
}
