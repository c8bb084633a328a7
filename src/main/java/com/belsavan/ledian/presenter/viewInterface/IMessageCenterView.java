/*
 * Pairs the message-center screen with its presenter: the screen asks for paged messages or
 * notices, or to clear messages, and receives each result through the matching View callback.
 */
package com.belsavan.ledian.presenter.viewInterface;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.entity.Message;
import com.belsavan.ledian.entity.Notice;

import java.util.List;

/**
 * 接口 ： 消息中心界面
 */
public interface IMessageCenterView {

    /**
     * 视图回调
     */
    interface View extends BaseView {
        void clearMessageListSuccess();

        /**
         * Paged callbacks return total, pages and pageSize along with the items; the request
         * methods send only pageNo, so page size is set outside this contract.
         */
        void getMyMessageListSuccess(int total, int pages, int pageSize, List<Message> messages);

        void getMyNoticeListSuccess(int total, int pages, int pageSize, List<Notice> notices);
    }

    /**
     * 逻辑接口
     */
    interface IMessageCenterPresenter {
        void clearMessageList(String token);

        void getMyMessageList(String token, int pageNo);

        void getMyNoticeList(String token, int pageNo);
    }

}
