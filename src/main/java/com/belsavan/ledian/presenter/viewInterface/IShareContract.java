/*
 * Pairs the share screen with its presenter: getShareUrl fetches the link, title, text, image and
 * coordinates, and shareUrl carries out the share and reports success.
 */
package com.belsavan.ledian.presenter.viewInterface;

import android.content.Context;

import com.belsavan.ledian.base.BaseView;
import com.belsavan.ledian.listener.IResultListener;

public interface IShareContract {

    interface View extends BaseView {
        void shareUrlSuccess();

        void getShareUrlSuccess(String url, String title, String content, String imageUrl, double longitude, double latitude);
    }

    interface ISharePresenter {
        /**
         * Unlike the other presenter calls here, this one needs an Android Context and takes an
         * IResultListener in addition to the View's shareUrlSuccess callback.
         */
        void shareUrl(Context context, String token, String url, String title, String text, int type, IResultListener listener);

        void getShareUrl(String token);
    }
}
