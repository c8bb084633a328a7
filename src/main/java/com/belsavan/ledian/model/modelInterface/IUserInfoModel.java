package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.listener.IResultListener;

/**
 * Profile editing calls: load info, send a message to a mobile number, bind that mobile with a
 * code, rename the user, and bind payment details by channel type, number and real name.
 */
public interface IUserInfoModel {
    void getUserInfo(String token, IResultListener listener);

    void sendMessage(String token, String mobile, IResultListener listener);

    void bandMobile(String token, String mobile, String code, IResultListener listener);

    void updateUser(String token, String username, IResultListener listener);

    void bandPayInfo(String token, String channelType, String channelNo, String realName, IResultListener listener);
}
