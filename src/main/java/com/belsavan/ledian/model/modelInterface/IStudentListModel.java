/*
 * Fetches invited users one page at a time and, in a separate call, coin data about apprentices.
 */
package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.listener.IResultListener;

public interface IStudentListModel {
    void getMyListInvitedUser(String token, int pageNum, IResultListener listener);

    void getCoinMyApprentices(String token, IResultListener listener);
}
