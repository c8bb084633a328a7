/*
 * Callbacks a screen provides for loading indicators and typed messages.
 */
package com.belsavan.ledian.base;

/*
 * 封装View基类
 */
public interface BaseView {
    void showLoading(String msg);
    void msg(int type, String msg);
    void cancelLoading();
}
