/*
 * Pairs the share screen with its presenter: getShareUrl fetches the link, title, text, icon,
 * radius and accumulated coins, and shareUrl carries out the share and reports success.
 */
package com.belsavan.ledian.presenter.viewInterface;

import android.content.Context;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.listener.IResultListener;

public interface IShareContract {

    interface View extends BaseView {
        void shareUrlSuccess();

        void getShareUrlSuccess(String title, String message, String icon, String shareUrl, double radius, double accumulativeCoin);
    }

    interface ISharePresenter {
        /**
         * Unlike the other presenter calls here, this one needs an Android Context and takes an
         * IResultListener in addition to the View's shareUrlSuccess callback.
         */
        void shareUrl(Context context, String title, String content, String icon, String url, int type, IResultListener listener);

        void getShareUrl(String token);
    }
}
