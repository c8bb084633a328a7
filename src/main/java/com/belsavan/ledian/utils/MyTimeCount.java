/*
 * Adapts CountDownTimer to a listener: each tick passes the remaining milliseconds to everySecond,
 * and the end of the countdown calls finish. The tick spacing comes from the constructor's
 * interval.
 */
package com.belsavan.ledian.utils;

import android.os.CountDownTimer;

/**
 * 倒计时，每个间隔和结束时通知监听者
 */
public class MyTimeCount extends CountDownTimer {
    private TimeCountListener listener;

    public MyTimeCount(long millisInFuture, long countDownInterval, TimeCountListener listener) {
        super(millisInFuture, countDownInterval);
        // The listener must be non-null, or the first tick throws NullPointerException.
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.everySecond(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        listener.finish();
    }

    public interface TimeCountListener {
        void everySecond(long millisUntilFinished);

        void finish();
    }
}
