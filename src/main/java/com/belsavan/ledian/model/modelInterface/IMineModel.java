/*
 * Profile-page calls: fetch user info, upload a list of files with an int type code, and fetch the
 * account, each answering through an IResultListener.
 */
package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.listener.IResultListener;

import java.io.File;
import java.util.List;

public interface IMineModel {
    void getUserInfo(String token, IResultListener listener);

    void uploadRedPacketOSS(String token, int type, List<File> files, IResultListener listener);

    void getMyAccount(String token, IResultListener listener);
}
