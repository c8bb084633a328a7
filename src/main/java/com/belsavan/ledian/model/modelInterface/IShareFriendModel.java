/*
 * Asks for the user's share URL; the answer arrives through the listener.
 */
package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.listener.IResultListener;

public interface IShareFriendModel {
    void getShareUrl(String token, IResultListener listener);
}
