/*
 * Fetches share content from the server and posts a share through ShareUtils. getShareUrl is a
 * plain request: it shows a loading message, asks ShareFriendModel, and passes the title, message,
 * icon, URL and two numbers to the view. shareUrl builds an RxJava chain that gets target info
 * from ShareUtils.shareWXReadyRx and loads an icon bitmap on the io scheduler. It then calls
 * ShareUtils.shareWXRX on the main thread and reports errors and completion to an optional
 * listener. The target's app id and package name reach onNext through two fields set by the filter
 * step.
 */
package com.belsavan.ledian.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsavan.ledian.R;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.entity.ResultUtil;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.model.ShareFriendModel;
import com.belsavan.ledian.model.modelInterface.IShareFriendModel;
import com.belsavan.ledian.presenter.viewInterface.IShareContract;
import com.belsavan.ledian.utils.ShareUtils;
import com.vise.log.ViseLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class SharePresenter implements IShareContract.ISharePresenter {
    private IShareContract.View view;
    private IShareFriendModel model;

    /**
     * These are written in the filter step and read in onNext, so they hold the values from the
     * latest shareUrl call that passed the filter.
     */
    private String shareAppId;
    private String shareAppPackageName;

    public SharePresenter(IShareContract.View view) {
        this.view = view;
        this.model = new ShareFriendModel();
    }

    @Override
    public void getShareUrl(String token) {
        view.showLoading("正在加载...");
        model.getShareUrl(token, new IResultListener() {
            @Override
            public void success(Result result) {
                if (TextUtils.equals(result.getCode(), "0")) {
                    // The keys must match the server payload exactly; a missing text key reaches
                    // the view as null.
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getDatas()));
                    view.getShareUrlSuccess(
                            jsonObject.getString("title"),
                            jsonObject.getString("message"),
                            jsonObject.getString("icon"),
                            jsonObject.getString("shareUrl"),
                            jsonObject.getDouble("radius"),
                            jsonObject.getDouble("ccumulativeCoin")
                    );
                } else {
                    if (ResultUtil.action(view, result)) {
                        return;
                    }
                }
            }

            @Override
            public void requestError(Throwable e) {
                ResultUtil.errorAction(view, e);
            }

            @Override
            public void resultIsNull() {
                ResultUtil.errorAction(view);
            }

            @Override
            public void requestFinish() {
                view.cancelLoading();
            }
        });
    }

    @Override
    public void shareUrl(Context context, String title, String content, String icon, String url, int type, IResultListener listener) {
        // shareWXReadyRx(icon) runs when just is called, on the caller's thread, before
        // subscribeOn takes effect; only the steps below run on the io scheduler.
        Observable.just(ShareUtils.shareWXReadyRx(icon))
                .filter(new Predicate<String[]>() {
                    @Override
                    public boolean test(@NonNull String[] infos) {
                        // Without target info the item is dropped with a log line, so map and
                        // onNext never run for it.
                        if (infos == null) {
                            ViseLog.e("没有任何可以分享的平台");
                            return false;
                        } else {
                            // The array must hold at least three entries: index 0 is the app id, 1
                            // the package name, and map reads 2 as the icon URL.
                            shareAppId = infos[0];
                            shareAppPackageName = infos[1];
                            ViseLog.w("分享的appId:::" + shareAppId + "////" + shareAppPackageName);
                            return true;
                        }
                    }
                })
                .map(new Function<String[], Bitmap>() {
                    @Override
                    public Bitmap apply(@NonNull String[] infos) {
                        // When icon is empty the bundled wx drawable is used, and the icon URL
                        // is not fetched.
                        String iconUrl = infos[2];
                        Bitmap bitmap;
                        // The test checks the icon argument, while the download uses infos[2] from
                        // shareWXReadyRx.
                        if (TextUtils.isEmpty(icon)) {
                            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wx);
                        } else {
                            bitmap = ShareUtils.getHttpBitmap(iconUrl);
                        }
                        return bitmap;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    // The Disposable is not kept, so once started this chain cannot be cancelled
                    // from the presenter.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // This runs on the main thread after observeOn, and the context is wrapped
                        // in a WeakReference before it goes to ShareUtils.
                        ShareUtils.shareWXRX(new WeakReference<Context>(context), shareAppId, shareAppPackageName, title, content, url, type, bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from any step end here, including the download or a null bitmap
                        // from map, since RxJava 2 turns a null map result into a
                        // NullPointerException.
                        if (listener != null) {
                            listener.requestError(e);
                        }
                        ViseLog.e("error___");
                        ViseLog.e(Log.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        // Completion only signals requestFinish; the listener's success method is
                        // never called from this chain.
                        if (listener != null) {
                            listener.requestFinish();
                        }
                    }
                });
    }
}
