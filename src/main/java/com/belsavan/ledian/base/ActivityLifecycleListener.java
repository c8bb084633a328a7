/*
 * Counts started activities to notice when the app goes to the background. At that moment it saves
 * MyApp.user as JSON under "app_user_info" and starts a five-minute countdown that ends the
 * process. Any activity resuming cancels the countdown and, if MyApp.user is null, rebuilds it
 * from the saved JSON.
 */
package com.belsavan.ledian.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belsavan.ledian.entity.User;
import com.belsavan.ledian.utils.MyTimeCount;
import com.vise.log.ViseLog;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private static final String TAG =ActivityLifecycleListener.class.getSimpleName();
    /**
     * Started minus stopped activities; the next activity's onStart runs before the previous one's
     * onStop, so it only reaches 0 when the last visible activity stops.
     */
    private int refCount = 0;
    /**
     * Seconds left on the countdown: 5 * 60 = 300, reset on resume and lowered once per tick.
     */
    private static int ALL_TIME = 5* 60;
    private MyTimeCount myTimeCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        refCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Returning to the foreground before the countdown ends stops it, so the process is not
        // killed.
        if (myTimeCount!=null){
            myTimeCount.cancel();
            ALL_TIME    = 5 * 60;
        }
        if (MyApp.user==null){
            ViseLog.d("MyApp.user == null,恢复数据");
            MyApp.user = JSON.parseObject(MyApp.getShared().getString("app_user_info",""), User.class);
        }else {
            ViseLog.d("MyApp.user!=null");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        refCount--;
        if (refCount == 0) {
            Log.d(TAG, "onActivityStopped: APP is run background");
            MyApp.getShared().putString("app_user_info", JSON.toJSONString(MyApp.user));
            Log.d(TAG, "onActivityStopped: 重新保存用户数据..");
            // The timer is built once and reused, so every later trip to the background restarts
            // the same instance.
            if (myTimeCount==null) {
                // 5 * 60 * 1000 = 300000 ms in total with a tick every 1000 ms, so finish runs
                // after about 300 ticks.
                myTimeCount = new MyTimeCount(5 * 60 * 1000, 1000, new MyTimeCount.TimeCountListener() {
                    @Override
                    public void everySecond(long millisUntilFinished) {
                        ALL_TIME--;
                    }

                    @Override
                    public void finish() {
                        Process.killProcess(Process.myPid());
                        myTimeCount.cancel();
                    }
                });
            }
            myTimeCount.start();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
