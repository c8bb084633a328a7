/*
 * Receives a request's outcome: a result, a missing result, a failure, or completion.
 */
package com.belsavan.ledian.listener;

import com.belsavan.ledian.entity.Result;

public interface IResultListener {
    /**
     * 网络请求成功后回调
     */
    void success(Result result);

    /**
     * 没有数据回调方法
     */
    void resultIsNull();

    /**
     * 网络请求失败回调
     */
    void requestError(Throwable e);

    /**
     * 请求结束回调
     */
    void requestFinish();
}
