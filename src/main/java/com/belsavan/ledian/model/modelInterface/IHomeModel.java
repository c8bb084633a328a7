/*
 * Home-screen calls, each answering through an IResultListener instead of a return value: list red
 * packets by coordinates and address parts, open one plainly or with an encryption flag and
 * password, check a code, and check for a new version.
 */
package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.listener.IResultListener;

public interface IHomeModel {
    void getRedPacketList(String diandiToken, double longitude, double latitude, String country, String province, String city, String district, IResultListener listener);

    void openRedPacket(String diandiToken, String id, IResultListener listener);

    void openRedPacketJM(String diandiToken, String id, boolean encryption, String passWord, IResultListener listener);

    void checkCode(String diandiToken, IResultListener listener);

    void checkNewVersion(String diandiToken, String versionCode, IResultListener listener);
}
