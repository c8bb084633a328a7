package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.listener.IResultListener;

/**
 * Fetches one page of the user's coin records through the listener.
 */
public interface IUserCoinDetailsModel {
    void getMylistCoin(String token, int pageNum, IResultListener listener);
}
