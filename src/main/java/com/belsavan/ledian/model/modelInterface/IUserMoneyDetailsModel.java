package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.listener.IResultListener;

/**
 * Fetches one page of the user's cash records through the listener.
 */
public interface IUserMoneyDetailsModel {
    void getMylistCash(String token, int pageNum, IResultListener listener);
}
