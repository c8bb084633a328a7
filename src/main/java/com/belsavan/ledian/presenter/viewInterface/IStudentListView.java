/*
 * Pairs the invited-user screen with its presenter. It pages through invited users and fetches
 * today's and the accumulated coin figures, each returned through its own View callback.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.entity.InviteUser;

import java.util.List;

public interface IStudentListView {
    interface IStudentListPresenter {
        void getMyListInvitedUser(String token, int pageNo);

        void getCoinMyApprentices(String token);
    }

    interface View extends BaseView {
        void getMyListInvitedUserSuccess(int total, int pages, int pageSize, List<InviteUser> inviteUsers);

        /**
         * Both coin figures arrive as Strings, so any arithmetic needs parsing first.
         */
        void getCoinMyApprenticesSuccess(String todayCoin, String accumulativeCoin);
    }
}
