/*
 * Version check: takes the user token and the current version code and answers through an
 * IResultListener instead of a return value.
 */
package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.listener.IResultListener;

public interface IAppSettingModel {
    void checkNewVersion(String diandiToken, String versionCode, IResultListener listener);
}
