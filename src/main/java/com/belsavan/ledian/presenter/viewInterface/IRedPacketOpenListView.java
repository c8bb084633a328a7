/*
 * Pairs the opened-packet list screen with its presenter, which fetches one page of OpenUser
 * entries for a red packet and returns it with paging totals.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.entity.OpenUser;

import java.util.List;

public interface IRedPacketOpenListView {
    interface IRedPacketOpenListPresenter {
        void getMyListOpenRedPacket(String token, String redPacketId, int pageNo);
    }

    interface View extends BaseView {
        void getMyListOpenRedPacketSuccess(int total, int pages, int pageSize, List<OpenUser> openUsers);
    }
}
